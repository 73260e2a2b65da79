package restaurant.guru.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

@RunWith(RobolectricTestRunner.class)
public class BranchProbeTest {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        androidx.appcompat.app.AppCompatActivity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        System.out.println("PROBE instance " + Branch.getInstance());
        String[] res = new String[2];
        new BranchUniversalObject().setCanonicalIdentifier("item/x").setTitle("T").generateShortUrl(a, new LinkProperties().setFeature("sharing").addControlParameter("$fallback_url", "http://example.com/a"), new Branch.BranchLinkCreateListener() {
            @Override public void onLinkCreate(String url, BranchError error) { res[0] = url; res[1] = String.valueOf(error); System.out.println("PROBE cb " + url + " " + error); }
        });
        for (int i = 0; i < 300 && res[1] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("PROBE result " + res[0] + " / " + res[1]);
        System.out.println("PROBE sync " + new BranchUniversalObject().setCanonicalIdentifier("item/x").getShortUrl(a, new LinkProperties()));
    }
}
