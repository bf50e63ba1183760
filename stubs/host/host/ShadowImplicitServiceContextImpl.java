// Robolectric as host: Android's own rule for implicit service intents, which Robolectric's ShadowContextImpl
// refuses whatever the app's targetSdk. Android refuses them only from targetSdkVersion 21 (LOLLIPOP) on.
package host;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowImplicitServiceContextImpl extends ShadowContextImpl {

	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		} else if (service.getComponent() == null && service.getPackage() == null) {
			Log.w("ContextImpl", "Implicit intents with startService are not safe: " + service);
		}
	}
}
