/*
 * Robolectric test of the news tab strip in the host activity. After the tabs load, it checks that
 * there are three tabs and the first is drawn red. It then taps the third tab and checks that the
 * selection flags, the title colours, the pager page and the visible fragment all move to that tab
 * together.
 */
package com.sylavex.newstab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.sylavex.StoreTestSupport;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.example.StoreHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTabsTest {

    /**
     * Reads the title colour of the tab at a position. The view holder is null, so this throws, if
     * that tab is not bound and laid out.
     */
    private static int colour(StoreHostActivity host, int position) {
        return ((TextView) host.tabs.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void tappingATabSelectsItAloneAndPagesToIt() {
        StoreTestSupport.reset();
        StoreHostActivity host = StoreTestSupport.host();
        StoreTestSupport.idle(100);
        assertEquals(3, host.tabs.getAdapter().getItemCount());
        assertEquals(Color.parseColor("#D8342D"), colour(host, 0));
        assertEquals("热点", host.pager.getAdapter().getPageTitle(1));

        host.tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        StoreTestSupport.idle(100);
        assertTrue(host.tabList.get(2).isSelected);
        assertFalse(host.tabList.get(0).isSelected);
        assertEquals(Color.parseColor("#D8342D"), colour(host, 2));
        assertEquals(Color.parseColor("#333333"), colour(host, 0));
        assertEquals(2, host.pager.getCurrentItem());
        // The shown page is taken to be the fragment that is both resumed and marked visible to
        // the user. Its view is a TextView holding the page title. get() throws if no fragment
        // matches.
        assertEquals("视频", ((TextView) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed() && f.getUserVisibleHint()).findFirst().get().getView()).getText().toString());
    }
}
