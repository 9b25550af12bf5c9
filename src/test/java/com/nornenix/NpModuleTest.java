package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.HomePage;
import com.obnelia.PortalTestSupport;
import com.obnelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NpModuleTest extends PortalTestSupport {

    /** HomePage's "AEPS 2" entry gets the NP session and opens NPHomePage, which lists the partner's news and menu. */
    private static Intent openModule() {
        HomePage page = home();
        tap(page.findViewById(R.id.mtransfer_recy), page.getString(R.string.aeps_2));
        Intent intent = next(page);
        assertEquals(NPHomePage.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static NPHomePage npHome(Intent intent) {
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, intent).setup().get();
        RecyclerView grid = np.findViewById(R.id.other_recycler_view);
        idleUntil("menu grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return np;
    }

    @Test
    public void moduleOpensWithNewsMenuAndDeepLink() {
        NPHomePage.NewsState.newsPending = true;
        Intent intent = openModule();
        NPHomePage np = npHome(intent);
        idleUntil("news", () -> ((TextView) np.findViewById(R.id.tv_npnewslist)).getText().toString()
                .startsWith("Welcome to the recharge portal...Service maintenance"));
        tap(np.findViewById(R.id.other_recycler_view), np.getString(R.string.utility));
        assertEquals(NPUtilityCategory.class.getName(), next(np).getComponent().getClassName());

        // Deep link: the Sertype extra opens the electricity bills straight after the menu reply.
        Intent link = new Intent(intent).putExtra("Sertype", np.getString(R.string.npelectricityserviceid));
        NPHomePage linked = Robolectric.buildActivity(NPHomePage.class, link).setup().get();
        assertEquals(NPUtilityCategory.class.getName(), next(linked).getComponent().getClassName());

        // Without a session key the page refuses and asks to leave.
        NPHomePage refused = Robolectric.buildActivity(NPHomePage.class,
                new Intent(intent).putExtra("sesionkey", "")).setup().get();
        assertEquals("Please provide sessionId", refused.getMessage());
    }
}
