// Stand-in for the app's image loader library (not served here): hands on to Glide.
package media.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {
	public static RequestManager with(Context context) {
		return Glide.with(context);
	}
}
