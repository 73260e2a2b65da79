/*
 * A short-lived activity with an empty layout that passes its incoming intent to a share helper
 * chosen by the intent's action, then finishes at once. A missing or unrecognised action just
 * closes it.
 */
package restaurant.guru.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import restaurant.guru.R;
import restaurant.guru.util.social.ShareHelperObsolete;

public class ShareActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty_layout);

		final Intent intent = getIntent();

		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("com.informer.androidinformer.SHARE_WITH_FACEBOOK")) {
				ShareHelperObsolete.shareFacebook(this, intent);
			} else if (intent.getAction().equals("com.informer.androidinformer.SHARE_WITH_GOOGLE_PLUS")) {
				ShareHelperObsolete.shareGooglePlus(this, intent);
			}
		}

		// Runs on every path, including null intents and unknown actions, so this activity never
		// stays on screen.
		finish();
	}
}
