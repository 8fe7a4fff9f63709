/*
 * The README's start command runs this: it starts the server stand-in, then, under Robolectric (the
 * Android host here), the activity that the manifest names as MAIN/LAUNCHER, waits for the country
 * codes from the server and prints the screen and the country code picker as they show.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		StubServer server = StubServer.start(StubServer.PORT, StubServer.CATALOGUE);
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
			Activity activity = Robolectric.buildActivity(screen, main.setClassName(launcher.activityInfo.packageName,
					launcher.activityInfo.name)).setup().get();
			for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
			print(activity.getWindow().getDecorView());
			activity.findViewById(R.id.txtSelectCountryCode).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			System.out.println("== " + shadowOf(picker).getTitle());
			ListView codes = picker.findViewById(R.id.listSelectCountryCode);
			for (int i = 0; i < codes.getAdapter().getCount(); i++) {
				print(codes.getAdapter().getView(i, null, codes));
			}
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
					: "[" + text.getHint() + "]";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
