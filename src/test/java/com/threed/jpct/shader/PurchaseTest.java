/*
 * Starts Game_run under Robolectric and places orders by paycode through GameState.startOrder. The
 * main looper then delivers the answer and its toast, and the grant is applied as a frame would
 * apply it. Unpaid orders must change nothing and show a failure toast; paid ones must grant their
 * gold, cars, chips or item flags once. Whether orders answer as paid is set on the Purchase
 * singleton.
 */
package com.threed.jpct.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private GameState state;
	private LevelState level;

	@Before
	public void setUp() {
		// setup() runs the activity through its lifecycle; the grants act on its gameState and
		// levelState.
		Game_run game = Robolectric.buildActivity(Game_run.class).setup().get();
		state = game.gameState;
		level = game.levelState;
	}

	@After
	public void tearDown() {
		// The paid answer lives on a singleton, so it is set back to unpaid or it would carry into
		// the next test.
		Purchase.getInstance().answerOrdersPaid(false);
	}

	/** Places the order the way the shop buttons do, lets the UI thread show the answer, then runs a frame's grant. */
	private String order(String paycode) {
		state.startOrder(paycode);
		// The answer is posted to the main thread; idling its looper runs it, toast included,
		// before the grant is applied.
		shadowOf(Looper.getMainLooper()).idle();
		state.applyPendingPurchase(level);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void anUnpaidOrderGrantsNothingAndSaysSo() {
		int gold = level.gold;
		// Two codes, one that pays gold and one that sets the missile flag when paid, must both
		// fail.
		assertEquals("Purchase failed", order("30000896006602"));
		assertEquals("Purchase failed", order("30000896006614"));
		assertEquals(gold, level.gold);
		assertFalse(state.missilePurchased);
	}

	@Test
	public void aPaidOrderGrantsItsProductOnce() {
		Purchase.getInstance().answerOrdersPaid(true);
		int gold = level.gold;
		int chips = level.allChips;
		assertEquals("Purchase complete", order("30000896006602"));
		assertEquals(gold + 16888, level.gold);
		// A second apply with nothing pending leaves gold unchanged, so each grant happens once.
		state.applyPendingPurchase(level);
		assertEquals(gold + 16888, level.gold);
		gold = level.gold;
		// This code grants car 2, 6888 gold and 3 all-chips together.
		order("30000896006607");
		assertTrue(level.ownedCars[2]);
		assertEquals(gold + 6888, level.gold);
		assertEquals(chips + 3, level.allChips);
		order("30000896006606");
		// The next code adds 10 more all-chips, 13 in all.
		assertEquals(chips + 13, level.allChips);
		// These two grant cars 5 and 9; the last four codes set the speed, shield, missile and
		// mine flags.
		order("30000896006610");
		order("30000896006611");
		assertTrue(level.ownedCars[5] && level.ownedCars[9]);
		order("30000896006612");
		order("30000896006613");
		order("30000896006614");
		order("30000896006615");
		assertTrue(state.speedPurchased && state.shieldPurchased && state.missilePurchased && state.minePurchased);
	}
}
