// Stand-in for the ad mediation SDK's error (not served here).
package ads.mediation.sdk.error;

public class AdError {
	private final String message;

	public AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
