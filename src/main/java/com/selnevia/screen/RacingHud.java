package com.selnevia.screen;

import com.selnevia.effects.BoostCycle;
import com.selnevia.effects.Fireworks;
import com.selnevia.kart.KartBase;
import com.selnevia.kart.RacingCar;
import com.selnevia.missile.LeadMissile;
import com.selnevia.missile.Missile;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.ay;
import com.threed.jpct.p;

public final class RacingHud extends ButtonWidget
{
	private static boolean overlayReady = false;
	private static boolean overlayDone = false;

	private static boolean overlayVisible = false;
	private static boolean overlayLocked = false;
	
	/**
	 * Frame count of the start countdown kept by drawCountdown. It rises only after delayCounter
	 * reaches startDelay and goes back to 0 when it reaches finalStageLimit.
	 */
	int countdown = 0;
	
	/**
	 * Countdown values at which "3" gives way to "2", "2" to "1", "1" to "go", and "go" to the
	 * race start: 75 frames per stage by default, replaced by 30, 60, 90 and 120 when
	 * level.lowPhoneMode is set. The stage tests use strict comparisons, so on the frame countdown
	 * equals a limit (say 75) no image is drawn.
	 */
	int firstStageLimit = 75;
	int secondStageLimit = 150;
	int thirdStageLimit = 225;
	int finalStageLimit = 300;
	
	/**
	 * delayCounter counts frames before the countdown moves, and startDelay (20) is the count it
	 * must reach, so "3" first appears on the 20th call on the race screen.
	 */
	int delayCounter = 0;
	int startDelay = 20;
	
	
	boolean enabled = true;
	
	private float savedX = -100f;
	private float savedY = -100f;
	
	public boolean hasStarted = false;
	public boolean hasFinished = false;
	public boolean isPaused = false;
	public boolean isFlagged = false;
	
	/**
	 * Frame counters for drawHit, drawBump, drawDefend and drawSpeedUp. Each rises only while its
	 * car flag is set and returns to 0 when it reaches effectDuration.
	 */
	public int hitTimer = 0;
	public int bumpTimer = 0;
	public int defenseTimer = 0;
	public int speedupTimer = 0;
	public int reserveTimer =0;
	
	
	public int effectDuration = 40; // frames an effect indicator stays visible
	
	/**
	 * Number drawn by chipDisplay next to the chip icon on the results panel: 1 after a drop roll
	 * succeeds, 0 while a roll has failed, and unchanged when no drop entry matches.
	 */
	private int chipGained = 0;


	public boolean weaponActive = false; // Skill Progressbar Counter Active/Inactive

	/**
	 * updateCooldownBar overwrites this on every call from the item's decTimeLevel, so 100000
	 * holds only until the first call.
	 */
	public int intervalMs =  100000; // time for the whole progressbar to run out
	
	/**
	 * Zero means no cooldown is running. updateCooldownBar draws the bar only while it is above
	 * zero and copies it into state.boostProgress on every call; drawMissileButton also copies it
	 * into state.missileProgress.
	 */
	public int progressStep = 0; //Progression of the progressbar
	public int progressMax = 100;//Length of the progressbar
	
	/**
	 * Wall-clock milliseconds of the last progressStep change, from System.currentTimeMillis.
	 */
	public long lastTickTime = 0L;

	/**
	 * Frames copied into boost.length when a boost starts. drawSpeedButton replaces it on every
	 * call with 140 to 220, chosen by the speed chip's addTimeLevel, so 120 holds only before the
	 * first call.
	 */
	public int boostDuration = 120;
	/**
	 * Factor applied once to kart.targetSpeed per boost. drawSpeedButton sets it on every call,
	 * from 1.3 up to 2.5, by the speed chip's addPowerLevel.
	 */
	public float boostMultiplier = 1.3f; //30% speedup
	
	/**
	 * Set on every drawMineButton call by the mine chip's addTimeLevel, from 80 below level 3 to
	 * 180 at level 11 or more.
	 */
	public int mineRadius = 70;
	
	/**
	 * drawShieldButton replaces this on every call with 240 to 600 frames, chosen by the shield
	 * chip's addTimeLevel. shieldCounter counts the frames of the current shield and returns to 0
	 * when it reaches shieldDuration or the car has no shield hits left.
	 */
	public int shieldDuration = 70; //Defense Lasts a duration 
	public int shieldCounter = 0;
	
	public boolean pendingRelease = false;
	/**
	 * Set on the tap frame and acted on at the start of the item's next draw call. The speed and
	 * mine buttons clear it at once, armItems clears it when it launches, and the shield keeps it
	 * set for the whole shield time.
	 */
	public boolean actionPending = false; //Skill Activate Button Pressed
	
	/**
	 * Which item this button handles: 0 set by setSpeedBounds, 1 by setShieldBounds, 2 by
	 * setMissileBounds and 3 by setMineBounds. It picks the cooldown mask in updateCooldownBar and
	 * the upgrade entry whose rank sets intervalMs.
	 */
	public int itemSlot = 0; //Skill Type
	
	/**
	 * Copied from kart.topSpeed when a boost starts, and written back when boost.ticks reaches
	 * boost.length while the kart is off a boost pad.
	 */
	public float savedSpeed = 0f; //Saved kart speed
	public float savedBoost = 0f;
	
	/**
	 * Copies of the hit rectangle that setSideBounds keeps for side "left"; the right* fields
	 * below hold the copy for "right".
	 */
	private int leftX = 0;
	private int leftWidth = 0;
	private int leftY = 0;
	private int leftHeight = 0;
	
	private int rightX = 0;
	private int rightWidth = 0;
	private int rightY = 0;
	private int rightHeight = 0;
	
	
	private boolean armed = false;
	/**
	 * Gate for drawResultButtonWithRequirement: true once the current career track has at least
	 * one star. It starts false and is recomputed only on calls where the requirement kept from
	 * the previous call is "requirement_next".
	 */
	private boolean nextReady = false;
	/**
	 * requirementName from the previous drawResultButtonWithRequirement call; the star check reads
	 * it before the current call overwrites it.
	 */
	private String requirement = null;
	
	// Cooldown bar rectangle, set by setLayoutSlots.
	private int barX = 0;
	private int barWidth = 0;
	private int barY = 0;
	private int barHeight = 0;
	/**
	 * Pixel size of the mask texture region read for the cooldown bar; setLayoutSlots sets both to
	 * 64.
	 */
	private int barSrcWidth = 0;
	private int barSrcHeight = 0;
	
	/**
	 * rankDisplay draws the finishing place or the coin total, and chipDisplay draws the
	 * chipGained number; their positions come from setRewardLayout or setRankLayout.
	 */
	private HudRenderer rankDisplay = new HudRenderer();
	private HudRenderer chipDisplay = new HudRenderer();
	
	
	
//Primitive Methods-------------------------------------------------------
	private void armItems(LeadMissile lead, Missile second, Missile third, Missile fourth, Missile fifth, int count){
		
		// Acts only when a tap is pending. The lead missile gets launchRequested and the next
		// count minus one missiles get launchPending, then actionPending clears so one tap
		// launches one volley. drawMissileButton passes count 1 below addPowerLevel 3, rising to 5
		// at level 11 or more; with any other count nothing is flagged and actionPending stays
		// set.
		if (actionPending) {
			if(count == 1){
			lead.launchRequested = true;//Throw only 1 Missile
			actionPending = false;
			} else if(count == 2){
			lead.launchRequested = true;//Throw 2 Missiles
			second.launchPending = true;
			actionPending = false;
			} else if(count == 3){
			lead.launchRequested = true;//Throw 3 Missiles
			second.launchPending = true;
			third.launchPending = true;
			actionPending = false;
			} else if(count == 4){
			lead.launchRequested = true;//Throw 4 Missiles
			second.launchPending = true;
			third.launchPending = true;
			fourth.launchPending = true;
			actionPending = false;
			} else if(count == 5){
			lead.launchRequested = true;//Throw 5 Missiles
			second.launchPending = true;
			third.launchPending = true;
			fourth.launchPending = true;
			fifth.launchPending = true;
			actionPending = false;
		}
		}
	}
//-------------------------------------------------------------	
	private void updateCooldownBar(p canvas, GameState state, LevelState level) {

		// Shares the bar's progress with the rest of the game through state.boostProgress. Setting
		// progressMax to barHeight gives one step per screen pixel of bar height, so
		// setLayoutSlots must set barHeight before a cooldown runs, or intervalMs / progressMax
		// divides by zero.
		state.boostProgress = progressStep;
		progressMax = barHeight;
//Skill Intervals----------------------------------------------------------------
		if ((level.boards[state.selectedBeauty].chips[itemSlot]).decTimeLevel < 3){
			intervalMs = 150000;
		}
		if (((level.boards[state.selectedBeauty].chips[itemSlot]).decTimeLevel >= 3) 
			&& ((level.boards[state.selectedBeauty].chips[itemSlot]).decTimeLevel < 6)){
			intervalMs = 130000;
		}
		if (((level.boards[state.selectedBeauty].chips[itemSlot]).decTimeLevel >= 6)
			&& ((level.boards[state.selectedBeauty].chips[itemSlot]).decTimeLevel < 9)){
			intervalMs = 110000;
		}
		if (((level.boards[state.selectedBeauty].chips[itemSlot]).decTimeLevel >= 9)
			&& ((level.boards[state.selectedBeauty].chips[itemSlot]).decTimeLevel < 11)){
			intervalMs = 90000;
		}	
		if ((level.boards[state.selectedBeauty].chips[itemSlot]).decTimeLevel >= 11){
			intervalMs = 60000;
		}	
//--------------------------------------------------------------------	
		if (weaponActive == true) {
			// The first call of a cooldown stores the start time and moves straight to step 1, so
			// the bar appears on the tap's own frame; drawing requires progressStep above 0.
			if (progressStep == 0){
				lastTickTime = System.currentTimeMillis(); //Store current time	
				progressStep++;
			}

			long time = System.currentTimeMillis(); //Get current time

			//Check for 'progressStep' status on the progressbar each time system is ticking
			if (time - lastTickTime >= intervalMs / progressMax) {
				progressStep++; // increase the step
				lastTickTime = time; //Update Reference Time
			}
//----------------------------------------------------------------------------
			if (progressStep >= progressMax) {
				progressStep = 0;//Reset back to 0
				weaponActive = false;
			}
		}

//Load progressbar sprite-----------------------------------------------------------------------///
		if (altImage == null) {
			if (itemSlot == 0)
			altImage = state.textureManager.c("onracing_speedmask");
			if (itemSlot == 1)
			altImage = state.textureManager.c("onracing_shieldmask");
			if (itemSlot == 2)
			altImage = state.textureManager.c("onracing_missilemask");
			if (itemSlot == 3)
			altImage = state.textureManager.c("onracing_minemask");		
		}
//Render progressbar-----------------------------------------------------
		if (state.lastMenuName == "onracing" && state.raceRunning
			&& progressStep != 0){
		// the mask shrinks as the progress advances
		canvas.a(altImage, 0, barX, barY, barSrcWidth, barSrcHeight - barSrcHeight * progressStep / progressMax,
			barWidth, (barHeight - progressStep), 100);
		}
	}
//--------------------------------------------------------------
	private void setLayoutSlots(int y, GameState state){
	// Places the cooldown bar over the button at design x 1136 and the given y, 100 by 100 design
	// units. It is scaled to the screen by displayWidth/designWidth and displayHeight/designHeight.
	// Multiplying before dividing keeps integer precision: if displayWidth is twice designWidth, x 1136
	// becomes 2272.
	barX = state.displayWidth*(1136)/designWidth;
	barY = state.displayHeight*(y)/designHeight;
	barWidth = state.displayWidth*(100)/designWidth;
	barHeight = state.displayHeight*(100)/designHeight;
	barSrcWidth = 64;
	barSrcHeight = 64;
	
	// Copies the button rectangle into the touch rectangle. hitRadius is width plus height, so
	// the circle used by isPointerInRange reaches well past the rectangle: a 100 by 100 button
	// accepts points up to 200 from its centre.
	hitLeft = screenX;
	hitWidth = screenWidth;
	hitTop = screenY;
	hitHeight = screenHeight;
	hitRadius = hitHeight + hitWidth;
}
//----------------------------------------------------------
	
 private boolean isPointerInside(GameState state){
	 // Rectangle hit test with edges included. state.pointer0X is checked against the horizontal
	 // range and state.pointer0Y against the vertical one.
	 return ((state.pointer0X >= hitLeft && state.pointer0X <= hitLeft + hitWidth)
    && (state.pointer0Y >= hitTop && state.pointer0Y <= hitTop + hitHeight));
 }
//-------------------------------------------------------------
 private boolean isPointerInRange(GameState state){
     // Centre of the button from its drawn rectangle. screenWidth / 2 is integer division, done
     // before the conversion to float.
     float centerX = screenX + screenWidth / 2;
     float centerY = screenY + screenHeight / 2;

     float dx = centerX - state.pointer0X;
     float dy = centerY - state.pointer0Y;
     

     // Compares squared distances, so no square root is needed, and a point exactly on the circle
     // counts as outside. Example: a 100 by 100 button at (1000, 200) has its centre at (1050,
     // 250); with hitRadius 200, a pointer at (1200, 250) gives 150 squared, 22500, which is under
     // 40000, so it counts.
     return (dx * dx + dy * dy) < (hitRadius * hitRadius);
 }
//-------------------------------------------------------------------
 public final void setBounds(int x, int y, int width, int height, int sourceWidth, int sourceHeight, GameState state) {
     // General placement from design units. The hit fields are not touched, so hit tests keep
     // whatever hit rectangle was set before. Example: with displayWidth 1920 and designWidth
     // 1280, x 100 becomes 150.
     screenX = state.displayWidth*(x)/designWidth;
     screenY = state.displayHeight*(y)/designHeight;
     screenWidth = state.displayWidth*(width)/designWidth;
     screenHeight = state.displayHeight*(height)/designHeight;

     srcWidth = sourceWidth;
     srcHeight = sourceHeight;
 }

 /**
  * Menu strip of 512 by 128 design units at x 380 and the given y, drawn from a 256 by 64 source
  * region; the hit fields are left as they were.
  */
 public final void setMenuBounds(int y, GameState state) {
     screenX = state.displayWidth*(380)/designWidth;
     screenY = state.displayHeight*(y)/designHeight;
     screenWidth = state.displayWidth*(512)/designWidth;
     screenHeight = state.displayHeight*(128)/designHeight;

     srcWidth = 256;
     srcHeight = 64;
 }
//------------------------------------------------------------
 protected final void setBoundsWithIcons(int x, GameState state, int iconHeight) {
     // Besides the button, this lays out two extra images. iconX and iconY give the
     // position of the first, iconSrcWidth and iconSrcHeight its source size, and iconWidth and
     // iconHeight its drawn size, in the order canvas.a takes them for the main rectangle.
     // labelX, labelY, labelSrcWidth, labelSrcHeight, labelWidth and labelHeight do the same for
     // the second.
     screenX = state.displayWidth* (x)/designWidth;
     // The button row sits at design y 627, while both extra images sit at 637, 10 units lower.
     screenY = state.displayHeight*(627)/designHeight;
     screenWidth = state.displayWidth*(220)/designWidth;
     screenHeight = state.displayHeight*(100)/designHeight;

     srcWidth = 128;
     srcHeight = 64;

     // The first image starts 30 design units into the button and is 48 wide, so it ends at x +
     // 78; the second starts at x + 83, leaving a 5-unit gap.
     iconX = state.displayWidth*(x+30)/designWidth;
     iconY = state.displayHeight *(637)/designHeight;
     iconWidth = state.displayWidth*(48)/designWidth;
     // The parameter has the same name as the field, so this. selects the field; the parameter is
     // a height in design units and is scaled here.
     this.iconHeight = state.displayHeight*(iconHeight)/designHeight;
     iconSrcWidth = 64;
     iconSrcHeight = 32;

     labelX = state.displayWidth*(x + 35 + 48)/designWidth;
     labelY = state.displayHeight *(637)/designHeight;
     labelWidth = state.displayWidth*(100)/designWidth;
     labelHeight = state.displayHeight*80/designHeight ;

     labelSrcWidth = 64;
     labelSrcHeight = 32;
     
  	 // Same hit copy as in setLayoutSlots, so isPointerInside covers the button rectangle and
  	 // isPointerInRange covers a circle whose radius is width plus height.
  	 hitLeft = screenX;
  	 hitWidth = screenWidth;
  	 hitTop = screenY;
  	 hitHeight = screenHeight;
  	 hitRadius = hitHeight + hitWidth;
 }
 //---------------------------------------------------------------
 public final void setSideBounds(int x, GameState state, String side){
     // A 200 by 200 design-unit square at design y 580 and the given x, drawn from a 128 by 128
     // source.
     screenX = state.displayWidth*(x)/designWidth;
     screenY = state.displayHeight*(580)/designHeight;
     screenWidth = state.displayWidth*(200)/designWidth;
     screenHeight = state.displayHeight*(200)/designHeight;

     srcWidth = 128;
     srcHeight = 128;
     
   	 hitLeft = screenX;
   	 hitWidth = screenWidth;
   	 hitTop = screenY;
   	 hitHeight = screenHeight;
   	 hitRadius = hitHeight + hitWidth;
   	 
// A side of "left" fills the left* copy and "right" fills the right* copy; any other value fills
// neither.
if (side == "left") {
     this.leftX = hitLeft;
     this.leftWidth = hitWidth;
     this.leftY = hitTop;
     this.leftHeight = hitHeight;
 }

 if (side == "right") {
     this.rightX = hitLeft;
     this.rightWidth = hitWidth;
     this.rightY = hitTop;
     this.rightHeight = hitHeight;
 }
 }
 //-------------------------------------------------------------
public final void drawCrown(RacingCar car,GameState state,p canvas){
     // Until the race is flagged finished (resultsShown), playerPlace follows the car's position every frame.
     // After that it is left alone, so the results show the place held at the finish. drawWinLose
     // and drawStars share this rule, and whichever runs first in a frame does the copy.
     if(state.resultsShown == false){
    	 state.playerPlace = car.racePosition;
     } else if(state.resultsShown == true){
    	 
	// The crown texture is loaded only once results are shown.
	if(image == null) {
	image = state.textureManager.c("newui_crown");
	}
     // The crown shows only for first place, on the race screen, and until resultsDismissed is set by leaving
     // the results.
     if("onracing" == state.lastMenuName && state.resultsDismissed == false && state.resultsShown == true && state.playerPlace == 1){
		canvas.a(image, 0, 
		screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);	//Render 1stplace Crown graphic
	    }
}
}
//------------------------------------------------------
public final void drawWinLose(RacingCar car, GameState state, p canvas, Fireworks fireworks) {
	// Same place-copy rule as drawCrown: until resultsShown is set, playerPlace tracks
	// car.racePosition.
	if (state.resultsShown == false) {
		state.playerPlace = car.racePosition;
	} else if (state.resultsShown == true) {

		// The first results frame picks the win or lose texture by place and, on a win, starts the
		// fireworks.
		if (image == null) {
			if (state.playerPlace == 1) {
				image = state.textureManager.c("newui_win");
				fireworks.active = true;
			} else if (state.playerPlace != 1) {
				image = state.textureManager.c("newui_lose");
			}
		}
		// While results show, the texture is fetched again every frame by place. fireworks.active
		// is set true for first place and false otherwise, so a later change of playerPlace
		// changes both.
		if ("onracing" == state.lastMenuName && state.resultsDismissed == false && state.resultsShown == true) {
				if (state.playerPlace == 1) {
					image = state.textureManager.c("newui_win");
					fireworks.active = true;
				} else if (state.playerPlace != 1) {
					image = state.textureManager.c("newui_lose");
					fireworks.active = false;
				}

				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);//render win lose graphic
			}
	}
}
//------------------------------------------------------
public final void drawStars(RacingCar car,GameState state,p canvas,LevelState level){
    
     if(state.resultsShown == false){
    	 state.playerPlace = car.racePosition;
     } else if(state.resultsShown == true){
    	 
	// A career race rates its track in careerStars, a challenge race in challengeStars: the arrays the
	// career and challenge tiles read.
	int[] rating = state.challengeRace ? level.challengeStars : level.careerStars;
	// Index into the rating array: trackLevel in a challenge race, trackIndex in a career race. It
	// must lie inside the chosen array.
	int track = state.challengeRace ? state.trackLevel : state.trackIndex;
	// Both star images load together; altImage is the filled star drawn over the empty ones.
	if(image == null) {
	image = state.textureManager.c("newui_unstar");//load empty star graphic
	altImage = state.textureManager.c("newui_star");//load full star graphic
	}
     if("onracing" == state.lastMenuName && state.resultsDismissed == false && state.resultsShown == true){
	// The three empty stars. The second sits one star width plus 40/1280 of the display width to
	// the right and 24/800 of the display height lower; the third sits two widths plus 80/1280 to
	// the right, at the first star's height. These offsets divide by a fixed 1280 and 800, not the
	// design size: at displayWidth 1280 the gap is 40 pixels.
	canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
	canvas.a(image, 0, screenX + screenWidth+(state.displayWidth*(40)/1280), 
	screenY+(state.displayHeight*24/800), srcWidth, srcHeight, screenWidth, screenHeight, 100);
	canvas.a(image, 0, screenX + screenWidth+screenWidth+(state.displayWidth*(80)/1280), 
	screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);	//draw empty stars    	   					  
	// First place fills three stars, second two, third one; fourth or worse fills none. The saved
	// rating only rises, so a worse place keeps the best earlier result.
	if( state.playerPlace == 1){
		//draw full stars---------------------------------------------------------------------------------------
		canvas.a(altImage, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
		canvas.a(altImage, 0, screenX + screenWidth+(state.displayWidth*(40)/1280), 
		screenY+(state.displayHeight*24/800), srcWidth, srcHeight, screenWidth, screenHeight, 100);
		canvas.a(altImage, 0, screenX + screenWidth+screenWidth+(state.displayWidth*(80)/1280), 
		screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
		//set up full stars of Track into Game Lists------------------------------------
		if(rating[track] < 3)rating[track] = 3;	
    }else if( state.playerPlace == 2){
		canvas.a(altImage, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
		canvas.a(altImage, 0, screenX + screenWidth+(state.displayWidth*(40)/1280), 
		screenY+(state.displayHeight*24/800), srcWidth, srcHeight, screenWidth, screenHeight, 100);
		//set up 2star rating of Track into Game Lists	
		if(rating[track] < 2)rating[track] = 2;
		}else if( state.playerPlace == 3){
		canvas.a(altImage, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);	
		//set up 1star rating of Track into Game Lists				 
		if(rating[track] <= 0)rating[track] = 1;
    	} 
    }
}
}

//************************************************************************************************************	

public final void setTopRightBounds(GameState state) {
    // A 120 by 120 design-unit square at (1000, 20). Its hit circle has a radius of 240 scaled
    // design units, twice the square's width.
    screenX = state.displayWidth*(1000)/designWidth;
    screenY = state.displayHeight*(20)/designHeight;
    screenWidth = state.displayWidth*(120)/designWidth;
    screenHeight = state.displayHeight*(120)/designHeight;

    srcWidth = 64;
    srcHeight = 64;
    
	hitLeft = screenX;
	hitWidth = screenWidth;
	hitTop = screenY;
	hitHeight = screenHeight;
	hitRadius = hitHeight + hitWidth;
}

//-------------------------------------------------------------------
protected final void setLayout(GameState state, int iconHeight) {
   // Fixed-position form of setBoundsWithIcons: a button 240 units wide at design x 535, the first
   // image 60 wide at x 565 and y 627, and the second image at x 630 and y 637, each with its own
   // source size.
   screenX = state.displayWidth* (535)/designWidth;
   screenY = state.displayHeight* (627)/designHeight;
   screenWidth = state.displayWidth* (240)/designWidth;
   screenHeight = state.displayHeight* (100)/designHeight;

   srcWidth = 128;
   srcHeight = 64;

   iconX = state.displayWidth* (565)/designWidth;
   iconY = state.displayHeight* (627)/designHeight;
   iconWidth = state.displayWidth* (60)/designWidth;
   this.iconHeight = state.displayHeight*(iconHeight)/designHeight;
   iconSrcWidth = 64;
   iconSrcHeight = 64;

   labelX = state.displayWidth*(630)/designWidth;
   labelY = state.displayHeight *(637)/designHeight ;
   labelWidth = state.displayWidth*(100)/designWidth;
   labelHeight = state.displayHeight*(80)/designHeight;

   labelSrcWidth = 128;
   labelSrcHeight = 32;
   
	hitLeft = screenX;
	hitWidth = screenWidth;
	hitTop = screenY;
	hitHeight = screenHeight;
	hitRadius = hitHeight + hitWidth;
}

//-------------------------------------------------------------------------	
	public final void drawPause(p canvas, String screenName, GameState state){
		// Pause button. touchAction 4 keeps the button plain and blocks its action. A touch draws
		// it enlarged by 10 design units on each side, and a touch inside the radius pauses.
		if(image == null) {
		image = state.textureManager.c("onracing_pause");	
		}


// Nothing is drawn or handled unless this screen is active and the race is running, so once a
// press clears raceRunning the button stops responding.
if(screenName == state.lastMenuName)
	if(state.raceRunning){   		
//Highlight/Dehighlight Drawing------------------------------------------------------
///Dehighlight-----------------------------------------------------------------------
		if((isPointerInside(state) == false) || (state.touchAction == 4)){        //pointer is not touching the button
	// The source region is srcWidth by srcWidth, a square, whatever srcHeight holds.
	canvas.a(image, 0, screenX , screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);//draw paused graphic
	}
///Highlight-------------------------------------------------------------------------
		if(isPointerInside(state) == true){
		isTouched = true;
		}
		if(state.touchAction == 4 && isPointerInside(state) == true){
			 isTouched = false;
		}
		if(isTouched){			
	// The pressed look grows the button by 10 design units on each side. All four offsets are
	// scaled by displayWidth, the vertical ones included: at displayWidth 1920 and designWidth
	// 1280 that is 15 pixels each way.
	canvas.a(image, 0,  screenX - (state.displayWidth*(10)/designWidth) , 
	screenY - (state.displayWidth*(10)/designWidth), srcWidth, srcWidth, screenWidth + (state.displayWidth*(20)/designWidth), 
	screenHeight + (state.displayWidth*(20)/designWidth), 100);
	// Cleared every frame, so the pressed look lasts only while the pointer stays on the button.
	isTouched = false;
////---------------------------------------------------------------------------------
			if(isPointerInRange(state)){
			// Clearing raceRunning stops every race HUD element gated on it, including steering
			// and the item buttons.
			state.pauseMenuOpen = true;
			// The rectangle test has already set isTouched, so the circle test only confirms the
			// press. raceRunning false together with raceInterrupted also keeps drawCountdown from
			// starting over when the race resumes.
			state.raceRunning = false;
			state.raceInterrupted = true;
			}

		}		
    }}

//-------------------------------------------------------------------------	
	public final void drawHit(p canvas, String screenName, GameState state, RacingCar car) {
		// Shows the hit indicator while car.scoredHit is set and clears the flag after
		// effectDuration frames (40 by default). The timer counts only while the race screen is
		// active and raceRunning is set, so a pause holds it. drawBump, drawSpeedUp and drawDefend follow
		// the same pattern with their own timers.
		if (image == null) {
			image = state.textureManager.c("onracing_hit");
		}
		if (screenName == state.lastMenuName && state.raceRunning) {
			// The indicator draws on every frame scoredHit is set, including the frame the timer
			// clears it, so it stays up for exactly effectDuration frames: 40 by default.
			if (car.scoredHit) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
			}
			if (car.scoredHit) {
				hitTimer++;
				if (hitTimer >= effectDuration) {
					hitTimer = 0;
					car.scoredHit = false;
				}
			}
		}
	}

//-------------------------------------------------------------------------	
	public final void drawSteerLeft(p canvas, String screenName, GameState state, RacingCar car, LevelState level) {
		if (image == null) {
			image = state.textureManager.c("onracing_carleft");
		}
		// Button steering runs only when tiltSteering is off; when it is on, the tilt branch
		// further down runs instead.
		if (screenName == state.lastMenuName && state.raceRunning && !state.tiltSteering) {
			state.steering = false;
			if (!isPointerInside(state) || state.touchAction == 4) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			// During a first play a touch doesn't press the button.
			if (isPointerInside(state) && !level.firstPlay) {
				isTouched = true;
				state.steering = false;
			}
			if (state.touchAction == 4 && isPointerInside(state)) {
				isTouched = false;
			}
			if (isTouched) {
				state.steering = false;
				canvas.a(image, 0, screenX - (state.displayWidth*(10)/designWidth), 
				screenY - (state.displayWidth*(10)/designWidth), srcWidth, srcWidth, screenWidth + (state.displayWidth*(20)/designWidth), 
				screenHeight + (state.displayWidth*(20)/designWidth), 100);
				isTouched = false;
				// The turn applies only inside hitRadius and while the car's steering isn't
				// locked.
				if (isPointerInRange(state) && !car.inputLocked) {
					if (!car.controlsReversed) {
						// While the button is held and the pointer is in range, -0.03 goes to
						// car.body.b each frame, or +0.03 when controlsReversed is set;
						// drawSteerRight uses the opposite signs.
						car.body.b(-0.03F);
					} else if (car.controlsReversed) {
						car.body.b(0.03F);
					}
				}
			}
		}
		// tilt steering: clamp to a fixed step outside +-6, scale inside
		if (screenName == state.lastMenuName && state.raceRunning && state.tiltSteering && !car.inputLocked) {
			// Only drawSteerLeft reads tilt, so it handles both directions. The fixed step 0.03
			// equals 6 / 200, so the clamped part meets the scaled part without a jump; a
			// tiltValue of 4 gives 0.02.
			if (state.tiltValue < -6.0F) {
				if (!car.controlsReversed) {
					car.body.b(-0.03F);
				} else if (car.controlsReversed) {
					car.body.b(0.03F);
				}
			} else if (state.tiltValue > 6.0F) {
				if (!car.controlsReversed) {
					car.body.b(0.03F);
				} else if (car.controlsReversed) {
					car.body.b(-0.03F);
				}
			} else if (state.tiltValue <= 6.0F && state.tiltValue >= -6.0F) {
				if (!car.controlsReversed) {
					car.body.b(state.tiltValue / 200.0F);
				} else if (car.controlsReversed) {
					car.body.b(-state.tiltValue / 200.0F);
				}
			}
		}
	}

//-------------------------------------------------------------------------	
	public final void drawCountdown(p canvas, String screenName, GameState state, LevelState level) {
		// Runs only before the start: not yet racing (raceRunning false), not finished and not
		// waiting on a prompt. The short limits apply when the level asks for a fast countdown.
		if (level.lowPhoneMode) {
			// Nothing restores the default limits, so once lowPhoneMode has been seen, this widget
			// keeps the short countdown.
			firstStageLimit = 30;
			secondStageLimit = 60;
			thirdStageLimit = 90;
			finalStageLimit = 120;
		}
		if (screenName == state.lastMenuName && !state.raceRunning && !state.resultsShown && !state.raceInterrupted) {
			// delayCounter stops counting from the "go" stage on; by then it is already past
			// startDelay.
			if (countdown < thirdStageLimit) {
				delayCounter++;
			}
			if (delayCounter >= startDelay) {
				// With the default limits, "3" shows for counts 1 to 74, "2" for 76 to 149, "1"
				// for 151 to 224 and "go" for 226 to 299; at 300 the race starts.
				if (countdown < finalStageLimit) {
					countdown++;
				}
				if (countdown < firstStageLimit) {
					image = state.textureManager.c("onracing_3");
					image.a(false);
					canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
					// Each cue is true only on the first frame of its stage, giving a one-frame
					// signal, and false on the stage's other frames.
					if (countdown == 1) {
						state.countThreeCue = true;
					} else if (countdown != 1) {
						state.countThreeCue = false;
					}
				}
				if (countdown < secondStageLimit && countdown > firstStageLimit) {
					image = state.textureManager.c("onracing_2");
					image.a(false);
					canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
					if (countdown == firstStageLimit + 1) {
						state.countTwoCue = true;
					} else if (countdown != firstStageLimit + 1) {
						state.countTwoCue = false;
					}
				}
				if (countdown < thirdStageLimit && countdown > secondStageLimit) {
					image = state.textureManager.c("onracing_1");
					image.a(false);
					canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
					if (countdown == secondStageLimit + 1) {
						state.countOneCue = true;
					} else if (countdown != secondStageLimit + 1) {
						state.countOneCue = false;
					}
				}
				if (countdown < finalStageLimit && countdown > thirdStageLimit) {
					image = state.textureManager.c("onracing_go");
					image.a(false);
					// The "go" image reads a fixed 128 by 64 source region instead of srcWidth and
					// srcHeight.
					canvas.a(image, 0, screenX, screenY, 128, 64, screenWidth, screenHeight, 100);
					if (countdown == thirdStageLimit + 1) {
						state.countGoCue = true;
					} else if (countdown != thirdStageLimit + 1) {
						state.countGoCue = false;
					}
					// In a first play with tutorialTimer at most 40, lowPhoneMode turns on. The
					// next call then switches to the short limits, and because countdown is
					// already past 120, the race starts on that call.
					if (level.firstPlay) {
						if (state.tutorialTimer <= 40) {
							level.lowPhoneMode = true;
						} else if (state.tutorialTimer > 40) {
							level.lowPhoneMode = false;
						}
					}
				}
				// End of countdown: counters and cues return to zero and raceRunning turns on the
				// race controls. With raceRunning set, this block no longer runs.
				if (countdown >= finalStageLimit) {
					countdown = 0;
					delayCounter = 0;
					state.raceRunning = true;
					state.countOneCue = false;
					state.countTwoCue = false;
					state.countThreeCue = false;
					state.countGoCue = false;
					if (level.firstPlay) {
						state.tutorialStarted = true;
					}
				}
			}
		}
	}

//-------------------------------------------------------------------------	
	public final void drawShieldButton(p canvas, String screenName, GameState state, LevelState level, RacingCar car) {
		// A pending shield passes true to shieldMesh.a each frame until shieldCounter reaches
		// shieldDuration, then false. If car.shieldHits is 0 or less, the shield ends at once.
		// Either way shieldCounter returns to 0 and actionPending to false.
		if (actionPending) {
			if (car.shieldHits > 0) {
				if (shieldCounter < shieldDuration) {
					car.shieldMesh.a(true);
					shieldCounter++;
				}
				if (shieldCounter == shieldDuration) {
					car.shieldMesh.a(false);
					shieldCounter = 0;
					actionPending = false;
				}
			}
			if (car.shieldHits <= 0) {
				car.shieldMesh.a(false);
				car.shieldMesh.a(false);
				shieldCounter = 0;
				actionPending = false;
			}
		}
		// In a first play the button is drawn plain here once its texture is loaded, while taps
		// are ignored further down.
		if (image != null && level.firstPlay) {
			canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
		}
		// Shield strength by the shield chip's addPowerLevel: 1 below 3, 2 for 3 to 5, 3 for 6 to
		// 8 and 4 for 9 to 12. Above 12 no tier matches and the previous value stays.
		if (level.boards[state.selectedBeauty].chips[1].addPowerLevel < 3) {
			car.shieldStrength = 1;
		}
		if (level.boards[state.selectedBeauty].chips[1].addPowerLevel >= 3 && level.boards[state.selectedBeauty].chips[1].addPowerLevel < 6) {
			car.shieldStrength = 2;
		}
		if (level.boards[state.selectedBeauty].chips[1].addPowerLevel >= 6 && level.boards[state.selectedBeauty].chips[1].addPowerLevel < 9) {
			car.shieldStrength = 3;
		}
		if (level.boards[state.selectedBeauty].chips[1].addPowerLevel >= 9 && level.boards[state.selectedBeauty].chips[1].addPowerLevel <= 12) {
			car.shieldStrength = 4;
		}
		// Shield time by addTimeLevel: 240 frames below 3, rising by 100 per tier to 540 for
		// levels 9 and 10, and 600 from 11.
		if (level.boards[state.selectedBeauty].chips[1].addTimeLevel < 3) {
			shieldDuration = 240;
		}
		if (level.boards[state.selectedBeauty].chips[1].addTimeLevel >= 3 && level.boards[state.selectedBeauty].chips[1].addTimeLevel < 6) {
			shieldDuration = 340;
		}
		if (level.boards[state.selectedBeauty].chips[1].addTimeLevel >= 6 && level.boards[state.selectedBeauty].chips[1].addTimeLevel < 9) {
			shieldDuration = 440;
		}
		if (level.boards[state.selectedBeauty].chips[1].addTimeLevel >= 9 && level.boards[state.selectedBeauty].chips[1].addTimeLevel < 11) {
			shieldDuration = 540;
		}
		if (level.boards[state.selectedBeauty].chips[1].addTimeLevel >= 11) {
			shieldDuration = 600;
		}
		if (image == null) {
			image = state.textureManager.c("public_shield");
		}
		if (screenName == state.lastMenuName && state.raceRunning) {
			if (!isPointerInside(state) || state.touchAction == 4) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isPointerInside(state) && state.touchAction != 4 && !level.firstPlay) {
				isTouched = true;
			}
			// shieldUsed is cleared on the first frame without a touch, so after a tap it stays
			// true only while the finger stays down.
			if (!isTouched) {
				state.shieldUsed = false;
			}
			// During a cooldown a touch draws the plain image and does nothing else.
			if (isTouched && weaponActive) {
				isTouched = false;
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isTouched && !weaponActive) {
				canvas.a(image, 0, screenX - (state.displayWidth*(10)/designWidth), 
				screenY - (state.displayWidth*(10)/designWidth), srcWidth, srcWidth, screenWidth + (state.displayWidth*(20)/designWidth), 
				screenHeight + (state.displayWidth*(20)/designWidth), 100);
				isTouched = false;
				// A confirmed tap with shields in stock starts the cooldown, takes one shield and
				// loads car.shieldHits with shieldStrength.
				if (isPointerInRange(state)) {
					if (level.shieldCount > 0) {
						weaponActive = true;
						actionPending = true;
						level.shieldCount--;
						car.shieldHits = car.shieldStrength;
						state.shieldUsed = true;
					} else if (level.shieldCount <= 0) {
						// none left: open the purchase prompt
						state.pendingProductId = "CP12";
						// pendingProductId names the item for the purchase prompt. The race stops
						// with raceInterrupted set, so the countdown doesn't restart on return.
						state.raceRunning = false;
						state.raceInterrupted = true;
						// If shieldPurchased is already set, the same tap also starts the shield
						// and the cooldown and takes one from shieldCount.
						if (state.shieldPurchased) {
							actionPending = true;
							weaponActive = true;
							level.shieldCount--;
						}
					}
				}
			}
		}
		// The cooldown bar advances on every call, whichever screen is active; only its drawing
		// checks the screen.
		updateCooldownBar(canvas, state, level);
	}

//-------------------------------------------------------------------------	
	public final void drawSpeedButton(p canvas, String screenName, GameState state, LevelState level, BoostCycle boost,
			KartBase kart) {
		// The boost starts the frame after the tap. The current top speed is kept for restoring,
		// and the sprite buffer runs for boostDuration frames. targetSpeed is multiplied once
		// here; for example, 1.3 turns a factor of 1.0 into 1.3.
		if (actionPending) {
			savedSpeed = kart.topSpeed;
			boost.visible = true;
			actionPending = false;
			// ticks goes to 0 before the end-of-boost test below, so a new boost is not ended on
			// the frame it starts.
			boost.ticks = 0;
			boost.paused = false;
			boost.enabled = true;
			boost.length = boostDuration;
			if (boost.ticks == 0) {
				kart.targetSpeed *= boostMultiplier;
			}
		}
		// boost over: restore the kart's speed
		if (boost.ticks >= boost.length && !kart.onBoostPad) {
			// Runs on the frame the cycle's count (ticks) reaches its length, before the jet cycle
			// puts it back to 0, unless the kart is on a boost pad.
			kart.topSpeed = savedSpeed;
			// targetSpeed goes back to cruiseSpeed, not to its value before the boost, which
			// removes the multiplier in one step.
			kart.targetSpeed = kart.cruiseSpeed;
		}
		if (image != null && level.firstPlay) {
			canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
		}
		// Boost factor by the speed chip's addPowerLevel: 1.3 below 3, 1.4 for 3 to 5, 1.6 for 6
		// to 8, 1.8 for 9 and 10, and 2.5 from 11.
		if (level.boards[state.selectedBeauty].chips[0].addPowerLevel < 3) {
			boostMultiplier = 1.3F;
		}
		if (level.boards[state.selectedBeauty].chips[0].addPowerLevel >= 3 && level.boards[state.selectedBeauty].chips[0].addPowerLevel < 6) {
			boostMultiplier = 1.4F;
		}
		if (level.boards[state.selectedBeauty].chips[0].addPowerLevel >= 6 && level.boards[state.selectedBeauty].chips[0].addPowerLevel < 9) {
			boostMultiplier = 1.6F;
		}
		if (level.boards[state.selectedBeauty].chips[0].addPowerLevel >= 9 && level.boards[state.selectedBeauty].chips[0].addPowerLevel < 11) {
			boostMultiplier = 1.8F;
		}
		if (level.boards[state.selectedBeauty].chips[0].addPowerLevel >= 11) {
			boostMultiplier = 2.5F;
		}
		// Boost length by addTimeLevel: 140 frames below 3, 20 more per tier, up to 220 from 11.
		if (level.boards[state.selectedBeauty].chips[0].addTimeLevel < 3) {
			boostDuration = 140;
		}
		if (level.boards[state.selectedBeauty].chips[0].addTimeLevel >= 3 && level.boards[state.selectedBeauty].chips[0].addTimeLevel < 6) {
			boostDuration = 160;
		}
		if (level.boards[state.selectedBeauty].chips[0].addTimeLevel >= 6 && level.boards[state.selectedBeauty].chips[0].addTimeLevel < 9) {
			boostDuration = 180;
		}
		if (level.boards[state.selectedBeauty].chips[0].addTimeLevel >= 9 && level.boards[state.selectedBeauty].chips[0].addTimeLevel < 11) {
			boostDuration = 200;
		}
		if (level.boards[state.selectedBeauty].chips[0].addTimeLevel >= 11) {
			boostDuration = 220;
		}
		if (image == null) {
			image = state.textureManager.c("public_speed");
		}
		if (screenName == state.lastMenuName && state.raceRunning) {
			if (!isPointerInside(state) || state.touchAction == 4) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isPointerInside(state) && state.touchAction != 4 && !level.firstPlay) {
				isTouched = true;
			}
			// Same touch pattern as the shield. A touch during the cooldown draws the plain image;
			// otherwise the pressed look is drawn and, inside the radius, one use is taken from
			// speedCount.
			if (isTouched && weaponActive) {
				isTouched = false;
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isTouched && !weaponActive) {
				canvas.a(image, 0, screenX - (state.displayWidth*(10)/designWidth), 
				screenY - (state.displayWidth*(10)/designWidth), srcWidth, srcWidth, screenWidth + (state.displayWidth*(20)/designWidth), 
				screenHeight + (state.displayWidth*(20)/designWidth), 100);
				isTouched = false;
				if (isPointerInRange(state)) {
					if (level.speedCount > 0) {
						weaponActive = true;
						actionPending = true;
						level.speedCount--;
					} else if (level.speedCount <= 0) {
						// none left: open the purchase prompt
						state.pendingProductId = "CP11";
						state.raceRunning = false;
						state.raceInterrupted = true;
						// As with the shield, if speedPurchased is already set, this tap also
						// starts the boost.
						if (state.speedPurchased) {
							actionPending = true;
							weaponActive = true;
							level.speedCount--;
						}
					}
				}
			}
		}
		updateCooldownBar(canvas, state, level);
	}

//-------------------------------------------------------------------------	
	public final void drawMissileButton(p canvas, String screenName, GameState state, LevelState level, LeadMissile lead,
			Missile second, Missile third, Missile fourth, Missile fifth) {
		// Publishes the cooldown progress through state.missileProgress before anything changes it
		// this frame.
		state.missileProgress = progressStep;
		if (image != null && level.firstPlay) {
			canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
		}
		// Exactly one tier matches, so armItems runs once per call with the missile count for the
		// chip's addPowerLevel. It does nothing unless a tap set actionPending on an earlier call.
		if (level.boards[state.selectedBeauty].chips[2].addPowerLevel < 3) {
			armItems(lead, second, third, fourth, fifth, 1);
		}
		if (level.boards[state.selectedBeauty].chips[2].addPowerLevel >= 3 && level.boards[state.selectedBeauty].chips[2].addPowerLevel < 6) {
			armItems(lead, second, third, fourth, fifth, 2);
		}
		if (level.boards[state.selectedBeauty].chips[2].addPowerLevel >= 6 && level.boards[state.selectedBeauty].chips[2].addPowerLevel < 9) {
			armItems(lead, second, third, fourth, fifth, 3);
		}
		if (level.boards[state.selectedBeauty].chips[2].addPowerLevel >= 9 && level.boards[state.selectedBeauty].chips[2].addPowerLevel < 11) {
			armItems(lead, second, third, fourth, fifth, 4);
		}
		if (level.boards[state.selectedBeauty].chips[2].addPowerLevel >= 11) {
			armItems(lead, second, third, fourth, fifth, 5);
		}
		if (image == null) {
			image = state.textureManager.c("public_missile");
		}
		if (screenName == state.lastMenuName && state.raceRunning) {
			if (!isPointerInside(state) || state.touchAction == 4) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isPointerInside(state) && state.touchAction != 4 && !level.firstPlay) {
				isTouched = true;
			}
			// missileUsed has the same lifetime as shieldUsed: after a tap it stays true only
			// while the finger stays down.
			if (!isTouched) {
				state.missileUsed = false;
			}
			if (isTouched && weaponActive) {
				isTouched = false;
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isTouched && !weaponActive) {
				canvas.a(image, 0, screenX - (state.displayWidth*(10)/designWidth), 
				screenY - (state.displayWidth*(10)/designWidth), srcWidth, srcWidth, screenWidth + (state.displayWidth*(20)/designWidth), 
				screenHeight + (state.displayWidth*(20)/designWidth), 100);
				isTouched = false;
				if (isPointerInRange(state)) {
					if (level.missileCount > 0) {
						// A launch also needs progressStep at 0, so no tap starts a launch while
						// the cooldown bar is still running.
						if (progressStep == 0) {
							weaponActive = true;
							actionPending = true;
							level.missileCount--;
							state.missileUsed = true;
						}
					} else if (level.missileCount <= 0) {
						// none left: open the purchase prompt
						state.pendingProductId = "CP13";
						// Out of missiles: the same stop-and-prompt path as the other items, with
						// its own product id.
						state.raceRunning = false;
						state.raceInterrupted = true;
						if (state.missilePurchased) {
							actionPending = true;
							weaponActive = true;
							level.missileCount--;
						}
					}
				}
			}
		}
		updateCooldownBar(canvas, state, level);
	}

//-------------------------------------------------------------------------	
	public final void drawImage(p canvas, String screenName, GameState state, String textureName) {
		// The texture name matters only on the first call, since the loaded image is kept after
		// that.
		if (image == null) {
			image = state.textureManager.c(textureName);
		}
		if (screenName == state.lastMenuName && state.raceRunning) {
			canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
		}
	}

//-------------------------------------------------------------------------	
	public final void drawSlidingBanner(p canvas, String screenName, GameState state, String textureName, boolean show) {
		if (image == null) {
			image = state.textureManager.c(textureName);
		}
		// bannerTimer drives the banner. At 0 it is idle and draws nothing, so it must be set
		// above 0 to start. From 1 to bannerLength - 21 the banner stands still, over the last 20
		// frames it slides, and at bannerLength it resets.
		if (screenName == state.lastMenuName && state.raceRunning && show) {
			if (state.bannerTimer < state.bannerLength - 20 && state.bannerTimer > 0) {
				// bannerStarted is raised on the first frame only; it is not cleared here.
				if (state.bannerTimer == 1) {
					state.bannerStarted = true;
				}
				state.bannerTimer++;
				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
			} else if (state.bannerTimer >= state.bannerLength - 20 && state.bannerTimer < state.bannerLength) {
				// last frames: slide the banner to the right
				state.bannerTimer++;
				// The shift builds up in screenX: over the last 20 frames the banner moves 200
				// design units right of where it started, until the return to idle takes it back.
				screenX = state.displayWidth * 10 / designWidth + screenX;
				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
			} else if (state.bannerTimer >= state.bannerLength) {
				// Returns to idle once bannerLength is reached, and the banner to where it started.
				state.bannerTimer = 0;
				// Subtracts the 20 per-frame shifts in one go. The step is computed the same way,
				// integer division first, so screenX lands back exactly where it began: with
				// displayWidth 1920 and designWidth 1280 the step is 15 and the return is 300.
				// Nothing is drawn on the reset frame.
				screenX -= state.displayWidth * 10 / designWidth * 20;
			}
		}
	}

//-------------------------------------------------------------------------	
	protected final void drawRank(p canvas, String screenName, String textureName, GameState state) {
		// Draws the rank label with playerPlace as a number once the race is finished.
		if (image == null) {
			image = state.textureManager.c(textureName);
		}
		// The label rectangle comes from setRankLayout, and rankDisplay draws playerPlace with the
		// newui_ranknum texture.
		if (image != null && screenName == state.lastMenuName && state.resultsShown) {
			canvas.a(image, 0, labelX, labelY, labelSrcWidth, labelSrcHeight, labelWidth, labelHeight, 100);
			rankDisplay.drawNumber(canvas, state.playerPlace, "newui_ranknum", screenName, state);
		}
	}

//-------------------------------------------------------------------------	
	protected final void drawCareerRewards(p canvas, String screenName, String panelName, String coinName, String chipName,
			GameState state, LevelState level) {
		// Career results: the panel, the coin total and a possible chip drop. playerPlace must be at
		// least 1, since playerPlace - 1 indexes careerRewards.
		if (image == null) {
			image = state.textureManager.c(panelName);
			altImage = state.textureManager.c(coinName);
			overlayImage = state.textureManager.c(chipName);
		}
		// Career races only; drawChallengeRewards covers challenge races.
		if (image != null && screenName == state.lastMenuName && state.resultsShown && !state.challengeRace) {
			// altImage, the coin texture, fills the main rectangle, and image, the panel, fills
			// the label rectangle, as setRewardLayout places them.
			canvas.a(altImage, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
			canvas.a(image, 0, labelX, labelY, labelSrcWidth, labelSrcHeight, labelWidth, labelHeight, 100);
			// Each of the top three adds the track's reward for their place to rewardCoins: second
			// place reads careerRewards[trackIndex][1]. Other places show rewardCoins alone.
			if (state.playerPlace <= 3) {
				rankDisplay.drawNumber(canvas, state.careerRewards[state.trackIndex][state.playerPlace - 1] + state.rewardCoins,
						"public_othernum", screenName, state, 0.8F);
				// A top-three finish unlocks the next track and marks this one's halo; the bound
				// keeps the unlocked index at 28 or less. These writes repeat on every results
				// frame and change nothing after the first.
				if (state.trackIndex + 1 <= 28) {
					level.careerUnlocked[state.trackIndex + 1] = true;
					level.careerHalos[state.trackIndex] = true;
				}
			} else if (state.playerPlace > 3) {
				rankDisplay.drawNumber(canvas, state.rewardCoins, "public_othernum", screenName, state, 0.8F);
			}
			// roll once for the chip drop of this track
			if (state.resultsShown && !state.dropPending && state.dropRoll > 800.0) {
				state.dropPending = true;
				state.dropRoll = Math.random();
				state.dropRoll *= 100.0;
			}
			// The first drop entry found in the track's careerDrops string decides the chip and
			// its threshold: "0.3speed" grants a speed chip when dropRoll is at most 30. A success
			// clears dropPending, so the chip is granted once. A failure leaves it set, so the
			// same roll is checked again each frame and chipGained stays 0. With no match,
			// overlayImage keeps the chipName texture and chipGained keeps its value.
			if (state.dropPending) {
				if (state.careerDrops[state.trackIndex].contains("0.3speed")) {
					overlayImage = state.textureManager.c("itemup_speedchip");
					if (state.dropRoll <= 30.0) {
						level.speedChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.careerDrops[state.trackIndex].contains("0.3shield")) {
					overlayImage = state.textureManager.c("itemup_shieldchip");
					if (state.dropRoll <= 30.0) {
						level.shieldChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.careerDrops[state.trackIndex].contains("0.3missile")) {
					overlayImage = state.textureManager.c("itemup_missilechip");
					if (state.dropRoll <= 30.0) {
						level.missileChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.careerDrops[state.trackIndex].contains("0.3mine")) {
					overlayImage = state.textureManager.c("itemup_minechip");
					if (state.dropRoll <= 30.0) {
						level.mineChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.careerDrops[state.trackIndex].contains("0.5speed")) {
					overlayImage = state.textureManager.c("itemup_speedchip");
					if (state.dropRoll <= 50.0) {
						level.speedChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.careerDrops[state.trackIndex].contains("0.5shield")) {
					overlayImage = state.textureManager.c("itemup_shieldchip");
					if (state.dropRoll <= 50.0) {
						level.shieldChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.careerDrops[state.trackIndex].contains("0.5missile")) {
					overlayImage = state.textureManager.c("itemup_missilechip");
					if (state.dropRoll <= 50.0) {
						level.missileChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.careerDrops[state.trackIndex].contains("0.5mine")) {
					overlayImage = state.textureManager.c("itemup_minechip");
					if (state.dropRoll <= 50.0) {
						level.mineChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.careerDrops[state.trackIndex].contains("0.1all")) {
					overlayImage = state.textureManager.c("itemup_allchip");
					if (state.dropRoll <= 10.0) {
						level.allChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				}
			}
			// The chip icon and chipGained are drawn on every results frame, whether or not a drop
			// happened.
			canvas.a(overlayImage, 0, iconX, iconY, iconSrcWidth, iconSrcHeight, iconWidth, iconHeight, 100);
			chipDisplay.drawNumber(canvas, chipGained, "public_othernum", screenName, state, 0.8F);
		}
	}

//-------------------------------------------------------------------------	
	protected final void drawResultButtonWithRequirement(p canvas, String screenName, String buttonName, String leftName,
			String rightName, GameState state, LevelState level, String action, String requirementName) {
		// The star check reads the requirement stored by the previous call. On the first call,
		// with requirement still null, nextReady stays false and the button waits a frame; with
		// any requirementName other than "requirement_next" it never becomes true.
		if (this.requirement == "requirement_next") {
			// "next" is only available once the track has a star
			if (level.careerStars[state.trackIndex] > 0) {
				nextReady = true;
			} else if (level.careerStars[state.trackIndex] <= 0) {
				nextReady = false;
			}
		}
		actionName = action;
		this.requirement = requirementName;
		if (image == null) {
			image = state.textureManager.c(buttonName);
			altImage = state.textureManager.c(leftName);
			overlayImage = state.textureManager.c(rightName);
		}
		if (image != null && screenName == state.lastMenuName && state.resultsShown && nextReady) {
			// The action fires on release. Touching sets isTouched, and the first frame the
			// pointer is outside again draws the pressed look and acts. The enlargement here is 10
			// raw pixels, not scaled.
			if (isPointerInside(state) && state.touchAction != 4) {
				isTouched = true;
			} else if (isTouched) {
				canvas.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 20, screenHeight + 20, 100);
				canvas.a(altImage, 0, iconX, iconY, iconSrcWidth, iconSrcHeight, iconWidth, iconHeight, 100);
				canvas.a(overlayImage, 0, labelX, labelY, labelSrcWidth, labelSrcHeight, labelWidth, labelHeight, 100);
				isTouched = false;
				// select returns to "career", and replay and next go to "preracecareer". All three
				// set resultsDismissed, which hides the result image, crown, win or lose image and
				// stars.
				if (actionName == "onracing_select") {
					state.lastMenuName = "career";
					state.resultsDismissed = true;
				} else if (actionName == "onracing_replay") {
					state.lastMenuName = "preracecareer";
					state.resultsDismissed = true;
				} else if (actionName == "onracing_next") {
					state.lastMenuName = "preracecareer";
					state.resultsDismissed = true;
					// trackIndex rises only while it is 29 or less, so it stops at 30.
					if (state.trackIndex <= 29) {
						state.trackIndex++;
					}
				}
			} else if (!isTouched) {
				// Idle look: button, icon and label at their normal rectangles.
				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
				canvas.a(altImage, 0, iconX, iconY, iconSrcWidth, iconSrcHeight, iconWidth, iconHeight, 100);
				canvas.a(overlayImage, 0, labelX, labelY, labelSrcWidth, labelSrcHeight, labelWidth, labelHeight, 100);
			}
		}
	}

//-------------------------------------------------------------------------	
	protected final void drawResultButton(p canvas, String screenName, String buttonName, String leftName, String rightName,
			GameState state, String action) {
		// Same release-to-act rule as drawResultButtonWithRequirement, without the star gate. In
		// challenge mode "next" only sets resultsDismissed.
		actionName = action;
		if (image == null) {
			image = state.textureManager.c(buttonName);
			altImage = state.textureManager.c(leftName);
			overlayImage = state.textureManager.c(rightName);
		}
		if (image != null && screenName == state.lastMenuName && state.resultsShown) {
			if (isPointerInside(state) && state.touchAction != 4) {
				isTouched = true;
			} else if (isTouched) {
				canvas.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 20, screenHeight + 20, 100);
				canvas.a(altImage, 0, iconX, iconY, iconSrcWidth, iconSrcHeight, iconWidth, iconHeight, 100);
				canvas.a(overlayImage, 0, labelX, labelY, labelSrcWidth, labelSrcHeight, labelWidth, labelHeight, 100);
				isTouched = false;
				// Chooses the list screen for the race's mode and clears that screen's loaded
				// flag.
				if (actionName == "onracing_select") {
					if (state.challengeRace) {
						state.lastMenuName = "challenge";
						state.challengeLoaded = false;
					} else if (!state.challengeRace) {
						state.lastMenuName = "career";
						state.careerLoaded = false;
					}
					// Setting resultsDismissed hides the result image, crown and stars, which all check it.
					state.resultsDismissed = true;
				} else if (actionName == "onracing_replay") {
					if (state.challengeRace) {
						state.lastMenuName = "preracechallenge";
					} else if (!state.challengeRace) {
						state.lastMenuName = "preracecareer";
					}
					state.resultsDismissed = true;
				} else if (actionName == "onracing_next") {
					// In career mode "next" advances trackIndex before opening "preracecareer"; in
					// a challenge race it leaves the menu name unchanged.
					if (!state.challengeRace) {
						state.trackIndex++;
						state.lastMenuName = "preracecareer";
						state.careerLoaded = false;
					}
					state.resultsDismissed = true;
				}
			} else if (!isTouched) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
				canvas.a(altImage, 0, iconX, iconY, iconSrcWidth, iconSrcHeight, iconWidth, iconHeight, 100);
				canvas.a(overlayImage, 0, labelX, labelY, labelSrcWidth, labelSrcHeight, labelWidth, labelHeight, 100);
			}
		}
	}

//-------------------------------------------------------------------------	
	public final void drawResultImage(String textureName, GameState state, String screenName, p canvas) {
		// Shown after the finish until a result button sets resultsDismissed.
		if (image == null) {
			image = state.textureManager.c(textureName);
		}
		if (screenName == state.lastMenuName && !state.resultsDismissed && state.resultsShown) {
			canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
		}
	}

//************************************************************************************************************	

public final void setSpeedBounds(GameState state) {
    // Speed button at design (1136, 170), 100 by 100 from a 64 by 64 source. The shield, missile
    // and mine buttons share its x and size at y 280, 380 and 480.
    screenX = state.displayWidth*(1136)/designWidth;
    screenY = state.displayHeight*(170)/designHeight;
    screenWidth = state.displayWidth*(100)/designWidth;
    screenHeight = state.displayHeight*(100)/designHeight;

    srcWidth = 64;
    srcHeight = 64;
    
	hitLeft = screenX;
	hitWidth = screenWidth;
	hitTop = screenY;
	hitHeight = screenHeight;
	hitRadius = hitHeight + hitWidth;

    // itemSlot must be set before the first draw, because updateCooldownBar picks its mask and
    // decTimeLevel by slot. setLayoutSlots puts the bar over this button at the same y.
    itemSlot = 0;
    setLayoutSlots(170, state);
}

//-------------------------------------------------------------------------	
	public final void drawBump(p canvas, String screenName, GameState state, RacingCar car) {
		// Same frame rule as drawHit, with the hit texture, car.mineHit and bumpTimer.
		if (image == null) {
			image = state.textureManager.c("onracing_hit");
		}
		if (screenName == state.lastMenuName && state.raceRunning) {
			if (car.mineHit) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
			}
			if (car.mineHit) {
				bumpTimer++;
				if (bumpTimer >= effectDuration) {
					bumpTimer = 0;
					car.mineHit = false;
				}
			}
		}
	}

//-------------------------------------------------------------------------	
	public final void drawSteerRight(p canvas, String screenName, GameState state, RacingCar car, LevelState level) {
		if (image == null) {
			image = state.textureManager.c("onracing_carright");
		}
		// Mirror of the button half of drawSteerLeft, with opposite signs; tilt input is handled
		// only by drawSteerLeft.
		if (screenName == state.lastMenuName && state.raceRunning && !state.tiltSteering) {
			if (!isPointerInside(state) || state.touchAction == 4) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isPointerInside(state) && !level.firstPlay) {
				isTouched = true;
				state.steering = false;
			}
			if (state.touchAction == 4 && isPointerInside(state)) {
				isTouched = false;
			}
			if (isTouched) {
				state.steering = false;
				canvas.a(image, 0, screenX - (state.displayWidth*(10)/designWidth), 
				screenY - (state.displayWidth*(10)/designWidth), srcWidth, srcWidth, screenWidth + (state.displayWidth*(20)/designWidth), 
				screenHeight + (state.displayWidth*(20)/designWidth), 100);
				isTouched = false;
				// Unlike the left button, there is no radius check: any touch inside the rectangle
				// steers.
				if (!car.inputLocked) {
					if (!car.controlsReversed) {
						car.body.b(0.03F);
					} else if (car.controlsReversed) {
						car.body.b(-0.03F);
					}
				}
			}
		}
	}

//-------------------------------------------------------------------------	
	public final void drawMineButton(p canvas, String screenName, GameState state, LevelState level, RacingCar car) {
		// Acts on a pending tap at once and clears it. forward is car.body.E() given a(8.0F); side
		// and otherSide each come from car.body.C(), given a(8.0F) and a(-8.0F).
		if (actionPending) {
			actionPending = false;
			ay forward = car.body.E();
			forward.a(8.0F);
			ay side = car.body.C();
			side.a(8.0F);
			ay otherSide = car.body.C();
			otherSide.a(-8.0F);
			// mineDropCount picks the pattern. Each mine gets H(), d(4.0F), e() with the body's
			// N() b and d components and a fixed -18.5, and a(true), then forward plus its side
			// offsets through b(). mine1 takes forward only, mine2 adds side, and with three mines
			// mine3 adds otherSide.
			if (car.mineDropCount == 1) {
				car.mine1.H();
				car.mine1.d(4.0F);
				car.mine1.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine1.a(true);
				car.mine1.b(forward);
				car.mine1.a(true);
			} else if (car.mineDropCount == 2) {
				car.mine1.H();
				car.mine1.d(4.0F);
				car.mine1.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine1.a(true);
				car.mine2.H();
				car.mine2.d(4.0F);
				car.mine2.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine2.a(true);
				car.mine1.b(forward);
				car.mine2.b(forward);
				car.mine2.b(side);
				car.mine1.a(true);
				car.mine2.a(true);
			} else if (car.mineDropCount == 3) {
				car.mine1.H();
				car.mine1.d(4.0F);
				car.mine1.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine1.a(true);
				car.mine2.H();
				car.mine2.d(4.0F);
				car.mine2.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine2.a(true);
				car.mine3.H();
				car.mine3.d(4.0F);
				car.mine3.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine3.a(true);
				car.mine1.b(forward);
				car.mine2.b(forward);
				car.mine2.b(side);
				car.mine3.b(forward);
				car.mine3.b(otherSide);
				car.mine1.a(true);
				car.mine2.a(true);
				car.mine3.a(true);
			} else if (car.mineDropCount == 4) {
				car.mine1.H();
				car.mine1.d(4.0F);
				car.mine1.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine1.a(true);
				car.mine2.H();
				car.mine2.d(4.0F);
				car.mine2.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine2.a(true);
				car.mine3.H();
				car.mine3.d(4.0F);
				car.mine3.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine3.a(true);
				car.mine4.H();
				car.mine4.d(4.0F);
				car.mine4.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine4.a(true);
				car.mine1.b(forward);
				car.mine2.b(forward);
				car.mine2.b(side);
				car.mine3.b(forward);
				car.mine3.b(side);
				car.mine3.b(side);
				car.mine4.b(forward);
				car.mine4.b(otherSide);
				car.mine1.a(true);
				car.mine2.a(true);
				car.mine3.a(true);
				car.mine4.a(true);
			} else if (car.mineDropCount == 5) {
				car.mine1.H();
				car.mine1.d(4.0F);
				car.mine1.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine1.a(true);
				car.mine2.H();
				car.mine2.d(4.0F);
				car.mine2.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine2.a(true);
				car.mine3.H();
				car.mine3.d(4.0F);
				car.mine3.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine3.a(true);
				car.mine4.H();
				car.mine4.d(4.0F);
				car.mine4.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine4.a(true);
				car.mine5.H();
				car.mine5.d(4.0F);
				car.mine5.e(new ay(car.body.N().b, -18.5, car.body.N().d));
				car.mine5.a(true);
				// With five mines, mine3 gets side twice and mine5 otherSide twice, so
				// their side offsets are applied twice. mine1 gets forward only.
				car.mine1.b(forward);
				car.mine2.b(forward);
				car.mine2.b(side);
				car.mine3.b(forward);
				car.mine3.b(side);
				car.mine3.b(side);
				car.mine4.b(forward);
				car.mine4.b(otherSide);
				car.mine5.b(forward);
				car.mine5.b(otherSide);
				car.mine5.b(otherSide);
				car.mine1.a(true);
				car.mine2.a(true);
				car.mine3.a(true);
				car.mine4.a(true);
				car.mine5.a(true);
			}
		}
		if (image != null && level.firstPlay) {
			canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
		}
		// Mine count by the mine chip's addPowerLevel: 3 below 3, 4 from 3 to 10, and 5 from 11,
		// so this method never sets 1 or 2.
		if (level.boards[state.selectedBeauty].chips[3].addPowerLevel < 3) {
			car.mineDropCount = 3;
		}
		if (level.boards[state.selectedBeauty].chips[3].addPowerLevel >= 3 && level.boards[state.selectedBeauty].chips[3].addPowerLevel < 6) {
			car.mineDropCount = 4;
		}
		if (level.boards[state.selectedBeauty].chips[3].addPowerLevel >= 6 && level.boards[state.selectedBeauty].chips[3].addPowerLevel < 9) {
			car.mineDropCount = 4;
		}
		if (level.boards[state.selectedBeauty].chips[3].addPowerLevel >= 9 && level.boards[state.selectedBeauty].chips[3].addPowerLevel < 11) {
			car.mineDropCount = 4;
		}
		if (level.boards[state.selectedBeauty].chips[3].addPowerLevel >= 11) {
			car.mineDropCount = 5;
		}
		// Mine radius by addTimeLevel: 80 below 3, then 100, 120 and 140, and 180 from 11.
		if (level.boards[state.selectedBeauty].chips[3].addTimeLevel < 3) {
			mineRadius = 80;
		}
		if (level.boards[state.selectedBeauty].chips[3].addTimeLevel >= 3 && level.boards[state.selectedBeauty].chips[3].addTimeLevel < 6) {
			mineRadius = 100;
		}
		if (level.boards[state.selectedBeauty].chips[3].addTimeLevel >= 6 && level.boards[state.selectedBeauty].chips[3].addTimeLevel < 9) {
			mineRadius = 120;
		}
		if (level.boards[state.selectedBeauty].chips[3].addTimeLevel >= 9 && level.boards[state.selectedBeauty].chips[3].addTimeLevel < 11) {
			mineRadius = 140;
		}
		if (level.boards[state.selectedBeauty].chips[3].addTimeLevel >= 11) {
			mineRadius = 180;
		}
		if (image == null) {
			image = state.textureManager.c("public_mine");
		}
		// Same touch pattern as the other item buttons; after a tap, mineUsed stays true only
		// while the finger stays down.
		if (screenName == state.lastMenuName && state.raceRunning) {
			if (!isPointerInside(state) || state.touchAction == 4) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isPointerInside(state) && state.touchAction != 4 && !level.firstPlay) {
				isTouched = true;
			}
			if (!isTouched) {
				state.mineUsed = false;
			}
			if (isTouched && weaponActive) {
				isTouched = false;
				canvas.a(image, 0, screenX, screenY, srcWidth, srcWidth, screenWidth, screenHeight, 100);
			}
			if (isTouched && !weaponActive) {
				canvas.a(image, 0, screenX - (state.displayWidth*(10)/designWidth), 
				screenY - (state.displayWidth*(10)/designWidth), srcWidth, srcWidth, screenWidth + (state.displayWidth*(20)/designWidth), 
				screenHeight + (state.displayWidth*(20)/designWidth), 100);
				isTouched = false;
				if (isPointerInRange(state)) {
					if (level.mineCount > 0) {
						weaponActive = true;
						actionPending = true;
						level.mineCount--;
						state.mineUsed = true;
					} else if (level.mineCount <= 0) {
						// none left: open the purchase prompt
						state.pendingProductId = "CP14";
						// Out of mines: the race stops for the prompt with its own product id, and
						// if minePurchased is already set, this tap also sets actionPending so the
						// mines drop on the next call.
						state.raceRunning = false;
						state.raceInterrupted = true;
						if (state.minePurchased) {
							actionPending = true;
							weaponActive = true;
							level.mineCount--;
						}
					}
				}
			}
		}
		updateCooldownBar(canvas, state, level);
	}

//-------------------------------------------------------------------------	
	protected final void drawChallengeRewards(p canvas, String screenName, String panelName, String coinName, String chipName,
			GameState state, LevelState level) {
		// Challenge results use the same layout and drop rules as the career version, but are
		// indexed by trackLevel and unlock no track.
		if (image == null) {
			image = state.textureManager.c(panelName);
			altImage = state.textureManager.c(coinName);
			overlayImage = state.textureManager.c(chipName);
		}
		// Challenge races only. The top three get their reward from challengeRewards[trackLevel],
		// and other places show rewardCoins alone.
		if (image != null && screenName == state.lastMenuName && state.resultsShown && state.challengeRace) {
			canvas.a(altImage, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
			canvas.a(image, 0, labelX, labelY, labelSrcWidth, labelSrcHeight, labelWidth, labelHeight, 100);
			if (state.playerPlace <= 3) {
				rankDisplay.drawNumber(canvas, state.challengeRewards[state.trackLevel][state.playerPlace - 1] + state.rewardCoins,
						"public_othernum", screenName, state, 0.8F);
			} else if (state.playerPlace > 3) {
				rankDisplay.drawNumber(canvas, state.rewardCoins, "public_othernum", screenName, state, 0.8F);
			}
			// roll once for the chip drop of this challenge
			if (state.resultsShown && !state.dropPending && state.dropRoll > 800.0) {
				state.dropPending = true;
				state.dropRoll = Math.random();
				state.dropRoll *= 100.0;
			}
			if (state.dropPending) {
				// Entries are tested in this order and the first match wins: "0.5" items at 50,
				// "0.75" items at 75, then "all" chips at 10, 25, 30, 35, 40 and 45. A failed roll
				// keeps dropPending set and chipGained at 0.
				if (state.challengeDrops[state.trackLevel].contains("0.5speed")) {
					overlayImage = state.textureManager.c("itemup_speedchip");
					if (state.dropRoll <= 50.0) {
						level.speedChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.5shield")) {
					overlayImage = state.textureManager.c("itemup_shieldchip");
					if (state.dropRoll <= 50.0) {
						level.shieldChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.5missile")) {
					overlayImage = state.textureManager.c("itemup_missilechip");
					if (state.dropRoll <= 50.0) {
						level.missileChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.5mine")) {
					overlayImage = state.textureManager.c("itemup_minechip");
					if (state.dropRoll <= 50.0) {
						level.mineChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.75speed")) {
					overlayImage = state.textureManager.c("itemup_speedchip");
					if (state.dropRoll <= 75.0) {
						level.speedChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.75shield")) {
					overlayImage = state.textureManager.c("itemup_shieldchip");
					if (state.dropRoll <= 75.0) {
						level.shieldChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.75missile")) {
					overlayImage = state.textureManager.c("itemup_missilechip");
					if (state.dropRoll <= 75.0) {
						level.missileChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.75mine")) {
					overlayImage = state.textureManager.c("itemup_minechip");
					if (state.dropRoll <= 75.0) {
						level.mineChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.1all")) {
					overlayImage = state.textureManager.c("itemup_allchip");
					if (state.dropRoll <= 10.0) {
						level.allChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.25all")) {
					overlayImage = state.textureManager.c("itemup_allchip");
					if (state.dropRoll <= 25.0) {
						level.allChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.3all")) {
					overlayImage = state.textureManager.c("itemup_allchip");
					if (state.dropRoll <= 30.0) {
						level.allChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.35all")) {
					overlayImage = state.textureManager.c("itemup_allchip");
					if (state.dropRoll <= 35.0) {
						level.allChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.40all")) {
					overlayImage = state.textureManager.c("itemup_allchip");
					if (state.dropRoll <= 40.0) {
						level.allChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				} else if (state.challengeDrops[state.trackLevel].contains("0.45all")) {
					overlayImage = state.textureManager.c("itemup_allchip");
					if (state.dropRoll <= 45.0) {
						level.allChips++;
						state.dropPending = false;
						chipGained = 1;
					} else {
						chipGained = 0;
					}
				}
			}
			canvas.a(overlayImage, 0, iconX, iconY, iconSrcWidth, iconSrcHeight, iconWidth, iconHeight, 100);
			chipDisplay.drawNumber(canvas, chipGained, "public_othernum", screenName, state, 0.8F);
		}
	}

//-------------------------------------------------------------------------	
public final void setShieldBounds(GameState state) {
    // Shield button, slot 1, at design y 280, with its bar over the same spot.
    screenX = state.displayWidth*(1136)/designWidth;
    screenY = state.displayHeight*(280)/designHeight;
    screenWidth = state.displayWidth*(100)/designWidth;
    screenHeight = state.displayHeight*(100)/designHeight;

    srcWidth = 64;
    srcHeight = 64;
    
	hitLeft = screenX;
	hitWidth = screenWidth;
	hitTop = screenY;
	hitHeight = screenHeight;
	hitRadius = hitHeight + hitWidth;

    itemSlot = 1;
    setLayoutSlots(280, state);
}

//-------------------------------------------------------------------------	
	public final void drawMissileNear(p canvas, String screenName, GameState state, RacingCar car) {
		if (image == null) {
			image = state.textureManager.c("onracing_misnear");
		}
		// Drawn on every frame car.missileWarning is set; the flag is not cleared here.
		if (screenName == state.lastMenuName && state.raceRunning && car.missileWarning) {
			canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
		}
	}

//-------------------------------------------------------------------------	
public final void setMineBounds(GameState state) {
    // Mine button, slot 3, at design y 480.
    screenX = state.displayWidth*(1136)/designWidth;
    screenY = state.displayHeight*(480)/designHeight;
    screenWidth = state.displayWidth*(100)/designWidth;
    screenHeight = state.displayHeight*(100)/designHeight;

    srcWidth = 64;
    srcHeight = 64;
    
	hitLeft = screenX;
	hitWidth = screenWidth;
	hitTop = screenY;
	hitHeight = screenHeight;
	hitRadius = hitHeight + hitWidth;

    itemSlot = 3;
    setLayoutSlots(480, state);
}

//-------------------------------------------------------------------------	
	public final void drawSpeedUp(p canvas, String screenName, GameState state, RacingCar car) {
		if (image == null) {
			image = state.textureManager.c("onracing_speedup");
		}
		if (screenName == state.lastMenuName && state.raceRunning) {
			// Same frame rule as drawHit, using car.bumpBoosted and speedupTimer with the speed-up
			// texture.
			if (car.bumpBoosted) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
			}
			if (car.bumpBoosted) {
				speedupTimer++;
				if (speedupTimer >= effectDuration) {
					speedupTimer = 0;
					car.bumpBoosted = false;
				}
			}
		}
	}

//-------------------------------------------------------------------------	
public final void setMissileBounds(GameState state) {
    // Missile button, slot 2, at design y 380. The buttons are 100 units tall and their tops 100
    // to 110 apart, so each hit circle of radius 200 reaches its neighbours, but the rectangle
    // test decides which button is touched.
    screenX = state.displayWidth*(1136)/designWidth;
    screenY = state.displayHeight*(380)/designHeight;
    screenWidth = state.displayWidth*(100)/designWidth;
    screenHeight = state.displayHeight*(100)/designHeight;

    srcWidth = 64;
    srcHeight = 64;
    
	hitLeft = screenX;
	hitWidth = screenWidth;
	hitTop = screenY;
	hitHeight = screenHeight;
	hitRadius = hitHeight + hitWidth;

    itemSlot = 2;
    setLayoutSlots(380, state);
}

//-------------------------------------------------------------------------	
	public final void drawDefend(p canvas, String screenName, GameState state, RacingCar car) {
		if (image == null) {
			image = state.textureManager.c("onracing_def");
		}
		if (screenName == state.lastMenuName && state.raceRunning) {
			// Same frame rule as drawHit, using car.defended and defenseTimer.
			if (car.defended) {
				canvas.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
			}
			if (car.defended) {
				defenseTimer++;
				if (defenseTimer >= effectDuration) {
					defenseTimer = 0;
					car.defended = false;
				}
			}
		}
	}

//-------------------------------------------------------------------------	
 public final void setCenterBounds(GameState state) {
     // A 400 by 400 design-unit square at (518, 175) from a 64 by 64 source; no hit fields are
     // set.
     screenX = state.displayWidth*(518)/designWidth;
     screenY = state.displayHeight*(175)/designHeight;
     screenWidth = state.displayWidth*(400)/designWidth;
     screenHeight = state.displayHeight*(400)/designHeight;

     srcWidth = 64;
     srcHeight = 64;
 }

 public final void setMenuBoundsMiddle(GameState state) {
     // The menu strip of setMenuBounds at a fixed y of 190; the Top and Lower forms below use y
     // 100 and 370.
     screenX = state.displayWidth*(380)/designWidth;
     screenY = state.displayHeight*(190)/designHeight;
     screenWidth = state.displayWidth*(512)/designWidth;
     screenHeight = state.displayHeight*(128)/designHeight;

     srcWidth = 256;
     srcHeight = 64;
 }

 public final void setMenuBoundsTop(GameState state) {
     screenX = state.displayWidth*(380)/designWidth;
     screenY = state.displayHeight*(100)/designHeight;
     screenWidth = state.displayWidth*(512)/designWidth;
     screenHeight = state.displayHeight*(128)/designHeight;

     srcWidth = 256;
     srcHeight = 64;
 }

 public final void setMenuBoundsLower(GameState state) {
     screenX = state.displayWidth*(380)/designWidth;
     screenY = state.displayHeight*(370)/designHeight;
     screenWidth = state.displayWidth*(512)/designWidth;
     screenHeight = state.displayHeight*(128)/designHeight;

     srcWidth = 256;
     srcHeight = 64;
 }

 public final void setWideMenuBounds(GameState state) {
     // A slightly larger strip, 530 by 130 at (360, 340), from the same 256 by 64 source.
     screenX = state.displayWidth*(360)/designWidth;
     screenY = state.displayHeight*(340)/designHeight;
     screenWidth = state.displayWidth*(530)/designWidth;
     screenHeight = state.displayHeight*(130)/designHeight;

     srcWidth = 256;
     srcHeight = 64;
 }

//-------------------------------------------------------------------------	
 public final void setRewardLayout(GameState state) {
     // Coin icon, coin number and chip icon of the results panel. The chip icon rectangle divides
     // by a fixed 1280 by 720 instead of the design size: with displayWidth 1920, x 700 becomes 1050.
     labelX = state.displayWidth*(380)/designWidth;
     labelY = state.displayHeight*(300)/designHeight;
     labelWidth = state.displayWidth*(250)/designWidth;
     labelHeight = state.displayHeight*(100)/designHeight;
     labelSrcWidth = 256;
     labelSrcHeight = 64;

     // Main rectangle: the 60 by 60 coin icon at design (550, 320), drawn from a 32 by 32 source.
     screenX = state.displayWidth*(550)/designWidth;
     screenY = state.displayHeight*(320)/designHeight;
     screenWidth = state.displayWidth*(60)/designWidth;
     screenHeight = state.displayHeight*(60)/designHeight;
     srcWidth = 32;
     srcHeight = 32;
     rankDisplay.setLayout(20, 30, 605, 320, 18, 60);

     iconX = state.displayWidth*(700)/1280;
     iconY = state.displayHeight*(285)/720;
     iconWidth = state.displayWidth*(60)/1280;
     iconHeight = state.displayHeight*(60)/720;
     iconSrcWidth = 64;
     iconSrcHeight = 64;
     chipDisplay.setLayout(20, 30, 760, 320, 18, 60);
 }

 public final void setRankLayout(GameState state) {
     // Rank label, scaled against a fixed 1280 by 720: at displayWidth 1920, x 380 becomes 570,
     // and at displayHeight 1080, y 400 becomes 600.
     labelX = state.displayWidth*(380)/1280;
     labelY = state.displayHeight*(400)/720;
     labelWidth = state.displayWidth*(250)/1280;
     labelHeight = state.displayHeight*(100)/720;
     labelSrcWidth = 256;
     labelSrcHeight = 64;
     rankDisplay.setLayout(27, 64, 600, 460, 80, 80);
 }
	}
