// Stand-in for the ad mediation SDK's ad event (not served here).
package ads.mediation.sdk.event;

public class AdEvent {
}
