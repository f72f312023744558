/*
 * Checks that the help, about and logo-link menu entries each start ShowWebActivity with the right
 * title and page. The open helper taps the menu button and replays the started intent through a
 * controller. It then reads the title view and the WebView's last loaded URL. The pages close
 * through their exit button and through the back key. An intent built by hand shows that an https
 * address is loaded as given.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	private static ShowWebActivity open(Game g, int tag, String title, String url) {
		g.tapMenu(tag);
		Intent intent = shadowOf(g.act).getNextStartedActivity();
		ShowWebActivity web = Robolectric.buildActivity(ShowWebActivity.class, intent).setup().get();
		assertEquals(title, ((TextView) web.findViewById(R.id.webtitletv)).getText().toString());
		// The shadow WebView records the URL given to loadUrl, so no page is fetched.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		return web;
	}

	@Test
	public void helpAboutAndTheLogoLinkOpenTheirPages() {
		Game g = Game.launch();
		ShowWebActivity help = open(g, Game.TAG_HELP, "游戏帮助", "file:///android_asset/help.html");
		help.findViewById(R.id.ShowEXITbtn).performClick();
		assertTrue(help.isFinishing());
		ShowWebActivity about = open(g, Game.TAG_ABOUT, "关于游戏", "file:///android_asset/about.html");
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
		// Only the title and URL are checked for the logo link; that activity is left open.
		open(g, Game.TAG_LOGOURL, "Valnerel", "http://www.puzzle-site.example/");

		// Title and Url are the same extra names the menu's intents carry, so this activity is set
		// up the same way.
		Intent secure = new Intent(g.act, ShowWebActivity.class).putExtra("Title", "Valnerel")
				.putExtra("Url", "https://www.puzzle-site.example/");
		ShowWebActivity web = Robolectric.buildActivity(ShowWebActivity.class, secure).setup().get();
		assertEquals("https://www.puzzle-site.example/",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
