/*
 * Holds one on-screen widget's layout and runs its touch and display logic for a menu-driven game.
 * A layout method is called once to turn design-space coordinates, 1280 wide and 800 or 720 high,
 * into screen pixels, a rectangular hit area and sometimes a circular hitRadius. A draw method is
 * then called every frame with the shared GameState and LevelState. It fetches its image lazily
 * through textureManager, checks its menu or scene name against the current one, and latches
 * isTouched when lastTouchX and lastTouchY fall inside the hit rectangle. While the latch holds,
 * handleMenuTap or handleChargePointTap applies the effect named by actionName once touchAction is
 * 4, changing shared fields such as lastMenuName, gold and pendingProductId.
 */
package com.selnevia.screen;

import android.text.format.Time;

import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.az;
import com.threed.jpct.p;

/**
 * Instances are mutable, and their public fields are written both by callers and by the methods
 * below. Each instance keeps its own latch, image, and animation counters from frame to frame, so
 * one instance should stand for one widget on one screen.
 */
public class ButtonWidget {
    /**
     * Selects the branch in handleMenuTap and handleChargePointTap. Most draw methods overwrite it
     * from their action argument on every frame. "NOWAY" is written while a product is pending,
     * and matches no branch.
     */
    public String actionName;
    public String altActionName;

    /**
     * Counter passed as the last buffer argument by drawAnimatedSprite and drawPulsingSprite. It
     * rises by one each frame and is reset to 0 in the same frame that frameIndex wraps at 15.
     * After the first cycle it therefore runs 0 to 74 over each 75-frame cycle.
     */
    public int alpha = 1;
    /**
     * Animation step. In drawAnimatedSprite and drawPulsingSprite it rises every 5 frames and
     * wraps at 15. In drawFadingSprite and drawFastFadingSprite it is the last buffer argument and
     * runs 0 to 100 before restarting.
     */
    public int frameIndex = 0;
    /**
     * Counts frames between frameIndex steps. It is reset whenever it reaches the step length of
     * the method using it.
     */
    public int subTick = 0;
    /**
     * Stays null until the first draw call fetches it by name. Several methods replace it every
     * frame, and the OptionMusic and OptionSound handler branches also replace it. Methods that
     * fetch only while it is null keep whatever was stored last.
     */
    public az image = null;
    public az altImage = null;
    public az overlayImage = null;
    public String label = null;
    /**
     * When set, a touch does not latch in drawStateSprite, drawCarButton, drawSimpleSprite,
     * drawAnimatedSprite, drawGiftButton or drawPulsingSprite. drawSimpleSprite also skips its
     * handler while it is set, even when already latched.
     */
    public boolean inputLocked = false;
    public boolean hidden = false;
    public int queuedSteps = 0;
    public int srcWidth = 0;
    public int srcHeight = 0;
    public int pageIndex = 0;
    public int pageCount = 0;
    public int cellSpacing = 0;
    /**
     * screenX, screenY, screenWidth and screenHeight form the pixel rectangle written by the
     * layout methods. The draw calls pass it to buffer, and isTouchInRadius takes its centre from
     * it.
     */
    public int screenX = 0;
    public int screenWidth = 0;
    public int screenY = 0;
    public int screenHeight = 0;
    public int selectedItem = 0;
    public int selectedCar = 0;
    public int maxCarIndex = 0;
    public int selectedTab = 0;
    /**
     * hitLeft, hitWidth, hitTop and hitHeight form the rectangle tested by isTouchOnButton. Most
     * layouts copy the screen rectangle into it, setSmallLayout scales it, and setCornerLayout
     * widens it to the full screen.
     */
    public int hitLeft = 0;
    public int hitWidth = 0;
    public int hitTop = 0;
    public int hitHeight = 0;
    public int iconX = 0;
    public int iconWidth = 0;
    public int iconY = 0;
    public int iconHeight = 0;
    public int iconSrcWidth = 0;
    public int iconSrcHeight = 0;
    public int labelX = 0;
    public int labelWidth = 0;
    public int labelY = 0;
    public int labelHeight = 0;
    public int labelSrcWidth = 0;
    public int labelSrcHeight = 0;
    /**
     * Design size that divides every layout coordinate, 1280 by 800 on a new instance.
     * setFixedLayout, setOffsetLayout and setCenteredLayout overwrite it with 1280 by 720. The new
     * value stays for every later layout call on this instance that does not set its own.
     */
    public int designWidth = 1280;
    public int designHeight = 800;
    public boolean isEnabled = false;
    /**
     * Latch set by a draw method when the touch is in the hit rectangle. It is cleared by a
     * handler branch at touchAction 4 or by the pending-product step at the top of most draw
     * methods. drawSelectableSprite also clears it in the same frame it is set.
     */
    public boolean isTouched = false;
    public boolean isHeld = false;
    /**
     * Radius used by isTouchInRadius. It stays 0 unless a layout method sets it. With 0, no touch
     * counts as inside, because the test needs the squared distance to be below 0. Handler effects
     * then never apply, although the latch is still cleared.
     */
    public float hitRadius = 0.0f;
    public boolean isVisible = false;
    /**
     * Gates the normal and pressed display in most draw methods. drawCarButton sets and clears it
     * from the ownership flags.
     */
    public boolean isDrawEnabled = true;
    public String baseName;
    /**
     * Written by drawPageSprite from sceneName and compared with lastSceneName in the same call.
     */
    public String pageName;
    /**
     * Lets drawPageSprite pass its display test on the "onracing" menu whatever the scene name is.
     */
    public boolean isRacingSpecial = false;

    /**
     * Runs only on the first call after startDayRecorded is false. It stores today's day of the month,
     * 1 to 31, in gameData.startDay, so later calls keep the first value.
     */
    public static void recordStartDay(LevelState gameData, GameState uiState) {
        if (!uiState.startDayRecorded) {
            // The flag is set before the clock is read, so only the first call for a given
            // GameState records a day. Clearing startDayRecorded makes the next call record again.
            uiState.startDayRecorded = true;
            Time startTime = new Time();
            startTime.setToNow();
            int month = startTime.month;
            int dayOfMonth = startTime.monthDay;
            // The day of the month is stored on its own, without month or year, so the value is
            // the same on the same date of any month.
            gameData.startDay = dayOfMonth;
        }
    }

    /**
     * realWidth and realHeight are the real screen size. This layout covers the whole screen.
     * With 1920 by 1080, screenWidth is 1280 * 1920 / 1280 = 1920 and screenHeight is 800 * 1080 /
     * 800 = 1080. Each value is multiplied before dividing so that integer division keeps
     * precision. hitRadius is not touched.
     */
    public final void setDefaultLayout(int realWidth, int realHeight) {
        screenX = 0 * realWidth / designWidth;
        screenY = 0 * realHeight / designHeight;
        screenWidth = 1280 * realWidth / designWidth;
        screenHeight = 800 * realHeight / designHeight;
        // The source size is fixed at 512 by 512 whatever image is used later.
        srcWidth = 512;
        srcHeight = 512;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
    }

    /**
     * Position and size are given in design units. srcHeight is always 64 here, and hitRadius
     * becomes hitWidth + hitHeight. For example, with a real width of 1920 and a design width of
     * 1280, x = 100 gives screenX = 150.
     */
    public final void setSpriteLayout(int x, int y, int width, int height, int sourceWidth, int realWidth, int realHeight) {
        screenX = realWidth * x / designWidth;
        screenY = realHeight * y / designHeight;
        screenWidth = realWidth * width / designWidth;
        screenHeight = realHeight * height / designHeight;
        srcWidth = sourceWidth;
        srcHeight = 64;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
        // The sum of the two sides is larger than half the diagonal, so every point of the hit
        // rectangle also passes isTouchInRadius. For example, a button 150 by 60 pixels gets a
        // radius of 210 against a half-diagonal of about 81.
        hitRadius = hitHeight + hitWidth;
    }

    /**
     * Maps the design rectangle like setRectLayout but leaves hitRadius as it was, which is 0 on a
     * fresh instance. With a real size of 1920 by 1200 and a design size of 1280 by 800, a 200 by
     * 100 box at 400,300 becomes 300 by 150 at 600,450.
     */
    public final void setSizedLayout(int x, int y, int width, int height, int sourceWidth, int sourceHeight, int realWidth, int realHeight) {
        screenX = realWidth * x / designWidth;
        screenY = realHeight * y / designHeight;
        screenWidth = realWidth * width / designWidth;
        screenHeight = realHeight * height / designHeight;
        srcWidth = sourceWidth;
        srcHeight = sourceHeight;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
    }

    /**
     * Fixed design box at 286,167, sized 722 by 349, with a 256 by 128 source. It uses the current
     * design size, so a height of 720 left by an earlier layout call changes the vertical result.
     */
    public final void setSmallLayout(int realWidth, int realHeight) {
        screenX = realWidth * 286 / designWidth;
        screenY = realHeight * 167 / designHeight;
        screenWidth = realWidth * 722 / designWidth;
        screenHeight = realHeight * 349 / designHeight;
        srcWidth = 256;
        srcHeight = 128;
        // The hit rectangle is made by scaling the screen values, not by insetting them, and each
        // cast truncates toward zero. On a 1280 by 800 screen, screenX 286 gives hitLeft 371 and
        // screenWidth 722 gives hitWidth 505. The hit area therefore runs from 371 to 876, inside
        // the 286 to 1008 screen range.
        hitLeft = (int) (screenX * 1.3f);
        hitWidth = (int) (screenWidth * 0.7f);
        hitTop = (int) (screenY * 1.3f);
        hitHeight = (int) (screenHeight * 0.7f);
        hitRadius = hitHeight + hitWidth;
    }

    /**
     * Same mapping as setSizedLayout after forcing a 1280 by 720 design size. With a real height
     * of 1080, y = 360 maps to 540. hitRadius is left unchanged.
     */
    public final void setFixedLayout(int x, int y, int width, int height, int sourceWidth, int sourceHeight, int realWidth, int realHeight) {
        designWidth = 1280;
        designHeight = 720;
        screenX = realWidth * x / designWidth;
        screenY = realHeight * y / designHeight;
        screenWidth = realWidth * width / designWidth;
        screenHeight = realHeight * height / designHeight;
        srcWidth = sourceWidth;
        srcHeight = sourceHeight;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
    }

    /**
     * The hit rectangle is the whole screen, from 0,0 to realWidth by realHeight, independent of
     * the mapped rectangle. hitRadius is the sum of the screen sides; for 1280 by 800 that is
     * 2080.
     */
    public final void setCornerLayout(int realWidth, int realHeight) {
        // With 1920 by 1080 and the 1280 by 800 design size, screenX is 1920 * 456 / 1280 = 684
        // and screenY is 1080 * 355 / 800 = 479, the fraction being dropped.
        screenX = realWidth * 456 / designWidth;
        screenY = realHeight * 355 / designHeight;
        screenWidth = realWidth * 400 / designWidth;
        screenHeight = realHeight * 100 / designHeight;
        srcWidth = 256;
        srcHeight = 64;
        hitLeft = 0;
        hitWidth = realWidth;
        hitTop = 0;
        hitHeight = realHeight;
        hitRadius = hitHeight + hitWidth;
    }

    /**
     * right and bottom are the right and bottom edges, not sizes. For example, with x = 100,
     * right = 300 and a real width of 1920, screenX is 150 and screenWidth is 1920 * 200
     * / 1280 = 300. This forces the design size to 1280 by 720.
     */
    public final void setOffsetLayout(int x, int y, int right, int bottom, int sourceWidth, int sourceHeight, int realWidth, int realHeight) {
        designWidth = 1280;
        designHeight = 720;
        screenX = realWidth * x / designWidth;
        screenY = realHeight * y / designHeight;
        // If right is less than x the width becomes negative, and if right equals x it becomes 0.
        // The same holds for bottom and y. Nothing here checks the order.
        screenWidth = realWidth * (right - x) / designWidth;
        screenHeight = realHeight * (bottom - y) / designHeight;
        srcWidth = sourceWidth;
        srcHeight = sourceHeight;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
    }

    /**
     * Fixed 50 by 60 design box at 450,12 with a 64 by 64 source. On a 1280 by 800 screen with the
     * default design size, hitRadius comes out as 60 + 50 = 110.
     */
    public final void setPanelLayout(int realWidth, int realHeight) {
        screenX = realWidth * 450 / designWidth;
        screenY = realHeight * 12 / designHeight;
        screenWidth = realWidth * 50 / designWidth;
        screenHeight = realHeight * 60 / designHeight;
        srcWidth = 64;
        srcHeight = 64;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
        hitRadius = hitHeight + hitWidth;
    }

    /**
     * Like setSizedLayout, but it also sets hitRadius to the sum of the mapped sides, so the
     * handlers can apply. For example, 100 by 40 design units on a 1280 by 800 screen give a
     * radius of 140.
     */
    public final void setRectLayout(int x, int y, int width, int height, int sourceWidth, int sourceHeight, int realWidth, int realHeight) {
        screenX = realWidth * x / designWidth;
        screenY = realHeight * y / designHeight;
        screenWidth = realWidth * width / designWidth;
        screenHeight = realHeight * height / designHeight;
        srcWidth = sourceWidth;
        srcHeight = sourceHeight;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
        hitRadius = hitHeight + hitWidth;
    }

    /**
     * Only changes the divisor for later layout calls that read the current size, such as
     * setTextLayout and setRectLayout. Rectangles already mapped keep their pixels.
     */
    public final void setDesignSize(int width, int height) {
        designWidth = width;
        designHeight = height;
    }

    /**
     * Edges as in setOffsetLayout, using the current design size. It also assigns actionName from
     * action.
     */
    public final void setTextLayout(int x, int y, int right, int bottom, int sourceWidth, int sourceHeight, int realWidth, int realHeight, String action) {
        screenX = realWidth * x / designWidth;
        screenY = realHeight * y / designHeight;
        screenWidth = realWidth * (right - x) / designWidth;
        screenHeight = realHeight * (bottom - y) / designHeight;
        srcWidth = sourceWidth;
        srcHeight = sourceHeight;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
        hitRadius = hitHeight + hitWidth;
        actionName = action;
    }

    /**
     * Grows the edge-defined rectangle by margin design units on every side. With x = 100,
     * right = 300, margin = 10 and a real width of 1280, screenX is 90 and screenWidth is
     * 220. hitRadius is left as it was.
     */
    public final void setCenteredLayout(int x, int y, int right, int bottom, int sourceWidth, int sourceHeight, int realWidth, int realHeight, int margin) {
        designWidth = 1280;
        designHeight = 720;
        screenX = realWidth * (x - margin) / designWidth;
        screenY = realHeight * (y - margin) / designHeight;
        // The margin appears twice because the left and right edges each move out by it. A
        // negative margin shrinks the rectangle by the same rule.
        screenWidth = realWidth * (right - x + margin + margin) / designWidth;
        screenHeight = realHeight * (bottom - y + margin + margin) / designHeight;
        srcWidth = sourceWidth;
        srcHeight = sourceHeight;
        hitLeft = screenX;
        hitWidth = screenWidth;
        hitTop = screenY;
        hitHeight = screenHeight;
    }

    /**
     * Chooses visibility by scene rather than menu: pageName is set from sceneName and compared
     * with lastSceneName. There is no touch handling, and actionName is not touched.
     */
    public final void drawPageSprite(p buffer, String sceneName, String textureName, GameState uiState) {
        pageName = sceneName;
        // The image is fetched only once. image.a(false) is applied only to the newly fetched
        // image, in the same way as the other fetch-once methods.
        if (image == null) {
            image = uiState.textureManager.c(textureName);
            if (image != null) image.a(false);
        }
        // && binds tighter than ||. isRacingSpecial with lastMenuName "onracing" therefore passes
        // on its own, without the image or scene-name test.
        if (image != null && pageName == uiState.lastSceneName || (isRacingSpecial && uiState.lastMenuName == "onracing")) {
            if (isDrawEnabled) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * The start button. Its image follows stageIndex: 0 gives "start_start", anything else gives
     * "start_loading". With secondStageLoaded set, it starts as "start_start" whatever the stage.
     */
    public final void drawStateSprite(p buffer, String menuName, GameState uiState, LevelState gameData, String action) {
        // The start screen widget. It re-picks its image several times per frame from stageIndex
        // and secondStageLoaded, so the field image ends each frame holding the last pick.
        actionName = action;
        // While touchAction is 4 and a product id is pending (anything but the string "null",
        // which this class uses as "none"), actionName becomes "NOWAY". No handler branch matches
        // that name, so taps are swallowed until the pending product is cleared. isTouched is
        // dropped as well, so the enlarged pressed rectangle is not used.
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        // Any touch on the button while touchAction is 1 sets buttonTouched, once, until buttonTouched is
        // cleared elsewhere. This same step opens most draw methods.
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        // Everything below runs only for the menu name "start". For any other name, only the
        // action, NOWAY and buttonTouched steps above take effect.
        if (menuName == "start") {
            if (!uiState.secondStageLoaded) {
                if (uiState.stageIndex == 0) {
                    image = uiState.textureManager.c("start_start");
                } else if (uiState.stageIndex != 0) {
                    image = uiState.textureManager.c("start_loading");
                }
            }
            if (uiState.secondStageLoaded) {
                image = uiState.textureManager.c("start_start");
            }
            // Latching also needs lastMenuName to be "start", so a touch in this area while
            // another menu is current leaves the latch unset.
            if (isTouchOnButton(uiState) && uiState.touchAction != 4 && !inputLocked && uiState.lastMenuName == "start") {
                isTouched = true;
            }
            if (isTouched) {
                // Called every frame while the latch holds. The latch is released only when
                // touchAction reaches 4.
                handleMenuTap(uiState, buffer, gameData);
                if (uiState.stageIndex == 0) {
                    image = uiState.textureManager.c("start_start");
                } else if (uiState.stageIndex != 0) {
                    image = uiState.textureManager.c("start_loading");
                }
                // The branch depends on which fetched object image now is, tested by ==. The
                // loading and start layouts differ in source size, width and last argument.
                if (image == uiState.textureManager.c("start_loading") && uiState.lastMenuName == "start") {
                    // The loading image does not use this widget's layout. With displayWidth = 1920, it
                    // is placed 225 right of screenX and is 600 wide, and it is displayHeight * 100 /
                    // 720 high. When touched, gold is passed as the last argument instead of 100.
                    buffer.a(image, 0, screenX + uiState.displayWidth * 150 / 1280, screenY, 256, 64, uiState.displayWidth * 400 / 1280, uiState.displayHeight * 100 / 720, uiState.loadingAlpha);
                }
                if (image == uiState.textureManager.c("start_start") && uiState.lastMenuName == "start") {
                    // Pressed start image: the rectangle grows by 10 pixels on every side, in
                    // screen pixels rather than design units.
                    buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
                }
            }
            // In the unpressed path the image is re-picked only while lastMenuName is "start".
            // Otherwise the image from the earlier steps in this call is used.
            if (!isTouched) {
                if (uiState.stageIndex == 0) {
                    if (uiState.lastMenuName == "start") {
                        image = uiState.textureManager.c("start_start");
                    }
                } else if (uiState.stageIndex != 0 && uiState.lastMenuName == "start") {
                    image = uiState.textureManager.c("start_loading");
                }
                if (image == uiState.textureManager.c("start_start")) {
                    buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                }
                if (image == uiState.textureManager.c("start_loading")) {
                    // The same loading-image placement as the pressed path, but with 100 as the
                    // last argument instead of loadingAlpha.
                    buffer.a(image, 0, screenX + uiState.displayWidth * 150 / 1280, screenY, 256, 64, uiState.displayWidth * 400 / 1280, uiState.displayHeight * 100 / 720, 100);
                }
            }
        }
    }

    /**
     * Car screen button. While gameData.firstPlay is set, actionName keeps its previous value instead
     * of action.
     */
    public final void drawCarButton(p buffer, String menuName, String textureName, GameState uiState, LevelState gameData, String action) {
        // During the first play actionName is not refreshed from action, so it keeps the value
        // from earlier frames, including "NOWAY" if that was set.
        if (!gameData.firstPlay) {
            actionName = action;
        }
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        // car_carup is shown only for an unlocked item and car_buycar only for a locked one, so
        // exactly one of them appears. uiState.itemIndex must be a valid index into
        // ownedCars.
        if (actionName == "car_carup") {
            if (gameData.ownedCars[uiState.itemIndex]) {
                isDrawEnabled = true;
            }
            if (!gameData.ownedCars[uiState.itemIndex]) {
                isDrawEnabled = false;
            }
        }
        if (!gameData.ownedCars[uiState.itemIndex] && actionName == "car_buycar") {
            isDrawEnabled = true;
        }
        if (gameData.ownedCars[uiState.itemIndex] && actionName == "car_buycar") {
            isDrawEnabled = false;
        }
        // image is fetched by name only while null. After that only the car_buycar branch below
        // replaces it.
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null && menuName == uiState.lastMenuName) {
            // For car_buycar the image is fetched again every frame while the menu matches. Items
            // 5 and 9 use public_buyrmb, and any other item uses textureName as passed.
            if (actionName == "car_buycar") {
                if (uiState.itemIndex == 5) {
                    textureName = "public_buyrmb";
                } else if (uiState.itemIndex == 9) {
                    textureName = "public_buyrmb";
                }
                image = uiState.textureManager.c(textureName);
            }
            if (actionName == "itemup_buybeauty") {
                // selectedBeauty must be a valid index into ownedBeauties. An owned entry hides
                // this button and an unowned one shows it.
                if (gameData.ownedBeauties[uiState.selectedBeauty]) {
                    isDrawEnabled = false;
                }
                if (!gameData.ownedBeauties[uiState.selectedBeauty]) {
                    isDrawEnabled = true;
                }
            }
            // A touch latches regardless of firstPlay. The handler below is what gets skipped
            // during the first play.
            if (isTouchOnButton(uiState) && uiState.touchAction != 4 && !inputLocked) {
                isTouched = true;
            }
            if (isTouched) {
                // Normal taps are handled only when the camera is free and the first play is over.
                // While giftPopupOpen is set, only the gift-child and market-close buttons respond,
                // and they move the touch off-screen afterwards.
                if (!uiState.giftPopupOpen && !gameData.firstPlay) {
                    handleMenuTap(uiState, buffer, gameData);
                }
                if (uiState.giftPopupOpen) {
                    if (actionName == "car_smallgift_child") {
                        handleMenuTap(uiState, buffer, gameData);
                        uiState.lastTouchX = -1000.0f;
                        uiState.lastTouchY = -1000.0f;
                    }
                    if (actionName == "market_close") {
                        handleMenuTap(uiState, buffer, gameData);
                        uiState.lastTouchX = -1000.0f;
                        uiState.lastTouchY = -1000.0f;
                    }
                }
                // The pressed rectangle grows by 10 pixels on every side only with no popup open,
                // no pending product and the first play over. In every other latched case the
                // normal rectangle is used.
                if (isDrawEnabled) {
                    if (!uiState.giftPopupOpen) {
                        if (uiState.pendingProductId == "null") {
                            if (!gameData.firstPlay) {
                                buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
                            }
                            if (gameData.firstPlay) {
                                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                            }
                        } else if (uiState.pendingProductId != "null") {
                            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                        }
                    } else if (uiState.giftPopupOpen) {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    }
                }
            }
            // The unpressed display needs isDrawEnabled too, so a car_carup or car_buycar button
            // hidden by the ownership checks is not passed to buffer at all.
            if (!isTouched && isDrawEnabled) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * imageIndex 0 to 3 chooses among four image names. Any other value keeps the current image.
     */
    public final void drawIndexedSprite(p buffer, String menuName, String textureName0, String textureName1, String textureName2, String textureName3, GameState uiState, int imageIndex) {
        if (image == null) {
            image = uiState.textureManager.c(textureName0);
            if (image != null) image.a(false);
        }
        // The first fetch uses textureName0 only so that the null check can pass. From then on
        // imageIndex picks the image every frame.
        if (image != null && menuName == uiState.lastMenuName) {
            if (imageIndex == 0) {
                image = uiState.textureManager.c(textureName0);
            } else if (imageIndex == 1) {
                image = uiState.textureManager.c(textureName1);
            } else if (imageIndex == 2) {
                image = uiState.textureManager.c(textureName2);
            } else if (imageIndex == 3) {
                image = uiState.textureManager.c(textureName3);
            }
            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
        }
    }

    /**
     * Touches latch and the sprite appears only while pauseMenuOpen is set, but a latch that is
     * already set still runs its handler.
     */
    public final void drawSpriteIfActive(p buffer, String menuName, String textureName, GameState uiState, LevelState gameData, String action) {
        actionName = action;
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null && menuName == uiState.lastMenuName) {
            // Only pauseMenuOpen gates latching here. inputLocked and the gift popup are not
            // checked.
            if (isTouchOnButton(uiState) && uiState.touchAction != 4 && uiState.pauseMenuOpen) {
                isTouched = true;
            }
            // A latch that is already set keeps running the handler and using the enlarged
            // rectangle after pauseMenuOpen is cleared, until a handler branch clears it at
            // touchAction 4.
            if (isTouched) {
                handleMenuTap(uiState, buffer, gameData);
                buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
            } else if (!isTouched && uiState.pauseMenuOpen) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * Shown by scene name. Its handler runs only with the camera free and no pending product, and
     * either the first play over or one of the option, about, help or quit menus current.
     */
    public final void drawRacingSprite(p buffer, String sceneName, String textureName, GameState uiState, LevelState gameData, String action) {
        actionName = action;
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        // On the racing menu, the pub_itemup image is passed to buffer every frame before the lazy
        // fetch below. It uses image as it stood after earlier frames, and this is independent of
        // the scene test.
        if (uiState.lastMenuName == "onracing" && actionName == "pub_itemup") {
            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
        }
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null && sceneName == uiState.lastSceneName) {
            // No inputLocked or pauseMenuOpen test here. Any touch inside the hit rectangle other
            // than at touchAction 4 latches.
            if (isTouchOnButton(uiState) && uiState.touchAction != 4) {
                isTouched = true;
            }
            if (isTouched) {
                // Allowed during the first play only on the option, about, help and quit menus.
                // Elsewhere during the first play the latch holds with no handler run.
                if (!uiState.giftPopupOpen && uiState.pendingProductId == "null" && (!gameData.firstPlay || uiState.lastMenuName == "option" || uiState.lastMenuName == "about" || uiState.lastMenuName == "help" || uiState.lastMenuName == "quit")) {
                    handleMenuTap(uiState, buffer, gameData);
                }
                if (isDrawEnabled) {
                    if (uiState.giftPopupOpen) {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    } else if (!uiState.giftPopupOpen) {
                        if (uiState.pendingProductId == "null") {
                            if (!gameData.firstPlay) {
                                buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
                            }
                            if (gameData.firstPlay) {
                                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                            }
                        }
                        if (uiState.pendingProductId != "null") {
                            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                        }
                    }
                }
            }
            if (!isTouched && isDrawEnabled) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * isOn chooses onTexture, otherwise offTexture, once the menu matches.
     */
    public final void drawToggleSprite(p buffer, String menuName, String onTexture, String offTexture, GameState uiState, boolean isOn) {
        if (image == null) {
            image = uiState.textureManager.c(onTexture);
            if (image != null) image.a(false);
        }
        // The first fetch uses onTexture only to pass the null check. Each frame the image is then
        // picked again from isOn.
        if (image != null && menuName == uiState.lastMenuName) {
            if (isOn) {
                image = uiState.textureManager.c(onTexture);
            } else if (!isOn) {
                image = uiState.textureManager.c(offTexture);
            }
            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
        }
    }

    /**
     * The general tappable button. It latches inside the hit rectangle unless inputLocked is set,
     * and runs handleMenuTap while no gift popup is open. Unlike drawCarButton, it ignores
     * firstPlay.
     */
    public final void drawSimpleSprite(p buffer, String menuName, String textureName, GameState uiState, LevelState gameData, String action) {
        actionName = action;
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null && menuName == uiState.lastMenuName) {
            if (isTouchOnButton(uiState) && uiState.touchAction != 4 && !inputLocked) {
                isTouched = true;
            }
            if (isTouched) {
                if (!uiState.giftPopupOpen && !inputLocked) {
                    handleMenuTap(uiState, buffer, gameData);
                }
                if (isDrawEnabled) {
                    if (!uiState.giftPopupOpen) {
                        if (uiState.pendingProductId == "null") {
                            // Pressed rectangle grown by 10 pixels on every side. For example, a
                            // 200 by 80 button at 100,50 is passed as 220 by 100 at 90,40.
                            buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
                        } else if (uiState.pendingProductId != "null") {
                            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                        }
                    } else if (uiState.giftPopupOpen) {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    }
                }
            }
            if (!isTouched && isDrawEnabled) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * Same touch and handler rules as drawCarButton, without the ownership checks, plus a
     * horizontal slide. The x position moves by frameIndex * offsetX and the last argument becomes
     * alpha. With offsetX 4, the image steps 4 pixels every 5 frames, reaches 56 pixels at step
     * 14, and returns to screenX after 75 frames.
     */
    public final void drawAnimatedSprite(p buffer, String menuName, String textureName, GameState uiState, LevelState gameData, String action, int offsetX) {
        actionName = action;
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null && menuName == uiState.lastMenuName) {
            // The counters advance only while the menu matches and the image exists. A screen that
            // is not current keeps its animation paused where it stopped.
            subTick++;
            alpha++;
            if (subTick == 5) {
                subTick = 0;
                frameIndex++;
            }
            if (frameIndex == 15) {
                frameIndex = 0;
                alpha = 0;
            }
            if (isTouchOnButton(uiState) && uiState.touchAction != 4 && !inputLocked) {
                isTouched = true;
            }
            if (isTouched) {
                if (!uiState.giftPopupOpen && !gameData.firstPlay) {
                    handleMenuTap(uiState, buffer, gameData);
                }
                if (isDrawEnabled) {
                    if (!uiState.giftPopupOpen) {
                        if (uiState.pendingProductId == "null") {
                            if (!gameData.firstPlay) {
                                buffer.a(image, 0, (screenX - 10) + (frameIndex * offsetX), screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, alpha);
                            }
                            if (gameData.firstPlay) {
                                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                            }
                        } else if (uiState.pendingProductId != "null") {
                            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                        }
                    } else if (uiState.giftPopupOpen) {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    }
                }
            }
            // During the first play, or while a product is pending or the popup is open, the image
            // stays at screenX with 100 as the last argument, so the slide is only seen outside
            // those states.
            if (!isTouched && isDrawEnabled) {
                if (!uiState.giftPopupOpen) {
                    if (uiState.pendingProductId == "null") {
                        if (!gameData.firstPlay) {
                            buffer.a(image, 0, screenX + (frameIndex * offsetX), screenY, srcWidth, srcHeight, screenWidth, screenHeight, alpha);
                        }
                        if (gameData.firstPlay) {
                            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                        }
                    }
                    if (uiState.pendingProductId != "null") {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    }
                } else if (uiState.giftPopupOpen) {
                    buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                }
            }
        }
    }

    /**
     * A dialog button shown only while pendingProductId is the same String object as pID, compared
     * with ==. It has no NOWAY step, so its actionName stays as given while a product is pending,
     * and its tap goes to handleChargePointTap.
     */
    public final void drawTaggedSprite(p buffer, String menuName, String textureName, GameState uiState, LevelState gameData, String action, String pID) {
        actionName = action;
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null && menuName == uiState.lastMenuName && uiState.pendingProductId == pID) {
            if (isTouchOnButton(uiState) && uiState.touchAction != 4) {
                isTouched = true;
            }
            // On a hit, handleChargePointTap sets pendingProductId to "null". From the next frame
            // the pID test fails and the button disappears, unless pID itself is "null".
            if (isTouched) {
                actionName = action;
                handleChargePointTap(uiState, gameData);
                buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
            } else if (!isTouched) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * The image is chosen again every frame from isOn. A touch applies the preset at once and
     * clears the latch in the same frame, so it is applied again on every frame the touch stays on
     * the button.
     */
    public final void drawSelectableSprite(p buffer, String menuName, String offTexture, String onTexture, GameState uiState, boolean isOn, int presetIndex) {
        if (!isOn) {
            image = uiState.textureManager.c(offTexture);
        } else if (isOn) {
            image = uiState.textureManager.c(onTexture);
        }
        if (menuName == uiState.lastMenuName) {
            // The rectangle is shifted up and left by 10 pixels but keeps its size, unlike the
            // pressed rectangles elsewhere. It is passed before the touch test, whether or not a
            // touch follows.
            buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            // No hitRadius test is made. Any touch in the hit rectangle other than at touchAction
            // 4 applies the preset. A presetIndex outside 0 to 3 only clears the latch.
            if (isTouchOnButton(uiState) && uiState.touchAction != 4) {
                isTouched = true;
            }
            if (isTouched) {
                isTouched = false;
                if (presetIndex == 0) {
                    // Presets 0 to 3 light the volume segments one more at a time. soundVolume and
                    // musicVolume are static in GameState, so they change for every instance, set to
                    // 0.2, 0.5, 0.8 and 1.0 in turn.
                    uiState.volumeSegment0 = true;
                    uiState.volumeSegment1 = false;
                    uiState.volumeSegment2 = false;
                    uiState.volumeSegment3 = false;
                    GameState.soundVolume = 0.2f;
                    GameState.musicVolume = 0.2f;
                } else if (presetIndex == 1) {
                    uiState.volumeSegment0 = true;
                    uiState.volumeSegment1 = true;
                    uiState.volumeSegment2 = false;
                    uiState.volumeSegment3 = false;
                    GameState.soundVolume = 0.5f;
                    GameState.musicVolume = 0.5f;
                } else if (presetIndex == 2) {
                    uiState.volumeSegment0 = true;
                    uiState.volumeSegment1 = true;
                    uiState.volumeSegment2 = true;
                    uiState.volumeSegment3 = false;
                    GameState.soundVolume = 0.8f;
                    GameState.musicVolume = 0.8f;
                } else if (presetIndex == 3) {
                    uiState.volumeSegment0 = true;
                    uiState.volumeSegment1 = true;
                    uiState.volumeSegment2 = true;
                    uiState.volumeSegment3 = true;
                    GameState.soundVolume = 1.0f;
                    GameState.musicVolume = 1.0f;
                }
            }
        }
    }

    /**
     * Shown regardless of menu or scene whenever isDrawEnabled holds and the image has been
     * fetched. It has no touch handling.
     */
    public final void drawSprite(p buffer, String textureName, GameState uiState) {
        if (image == null) {
            image = uiState.textureManager.c(textureName);
            if (image != null) image.a(false);
        }
        if (image != null && isDrawEnabled) {
            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
        }
    }

    public final void drawUpgradeButton(p buffer, String menuName, GameState uiState, LevelState gameData) {
        // The NOWAY step here uses actionName as left from the previous frame, but the ownership
        // block below overwrites it in the same call. So during a pending product only isTouched
        // being cleared has effect.
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        // The action follows the unlock state: a locked item buys, with gold or, for items 5 and 9,
        // with money; an unlocked one upgrades.
        if (!gameData.ownedCars[uiState.itemIndex]) {
            actionName = "car_buycar";
            if (uiState.itemIndex != 5 && uiState.itemIndex != 9) {
                image = uiState.textureManager.c("public_buygold");
            } else {
                image = uiState.textureManager.c("public_buyrmb");
            }
        } else if (gameData.ownedCars[uiState.itemIndex]) {
            actionName = "car_carup";
            image = uiState.textureManager.c("public_upgrade");
        }
        // Fallback used only if the fetch above returned null for the chosen name.
        if (image == null) {
            image = uiState.textureManager.c("public_buygold");
        }
        if (image != null && menuName == uiState.lastMenuName) {
            // A touch does not latch during the first play.
            if (isTouchOnButton(uiState) && uiState.touchAction != 4 && !gameData.firstPlay) {
                isTouched = true;
            }
            if (isTouched) {
                if (!uiState.giftPopupOpen && !gameData.firstPlay) {
                    handleMenuTap(uiState, buffer, gameData);
                }
                // The button is shown only while level is at most maxUpgradeLevel.
                if (gameData.configs[uiState.itemIndex].level <= gameData.configs[uiState.itemIndex].maxUpgradeLevel) {
                    if (!uiState.giftPopupOpen) {
                        if (uiState.pendingProductId == "null" && !gameData.firstPlay) {
                            buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
                        }
                        if (uiState.pendingProductId != "null") {
                            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                        }
                    } else if (uiState.giftPopupOpen) {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    }
                }
            }
            // The unpressed image also needs level at most maxUpgradeLevel. uiState.itemIndex must
            // be a valid index into both configs and ownedCars.
            if (!isTouched && gameData.configs[uiState.itemIndex].level <= gameData.configs[uiState.itemIndex].maxUpgradeLevel) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * Like drawTaggedSprite without the menu or pending-product tests. It latches and answers
     * through handleChargePointTap on whatever screen calls it.
     */
    public final void drawDialogButton(p buffer, String textureName, GameState uiState, LevelState gameData, String action) {
        actionName = action;
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null) {
            if (isTouchOnButton(uiState) && uiState.touchAction != 4) {
                isTouched = true;
            }
            if (isTouched) {
                actionName = action;
                handleChargePointTap(uiState, gameData);
                buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
            } else if (!isTouched) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * Display only, gated by menu name and isDrawEnabled, with no touch handling.
     */
    public final void drawMenuSprite(p buffer, String menuName, String textureName, GameState uiState) {
        if (image == null) {
            image = uiState.textureManager.c(textureName);
            if (image != null) image.a(false);
        }
        if (image != null && menuName == uiState.lastMenuName && isDrawEnabled) {
            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
        }
    }

    /**
     * The image is fetched only while secondStageLoaded is set. Until then, nothing appears on any menu.
     */
    public final void drawOverlaySprite(p buffer, String textureName, GameState uiState) {
        if (image == null && uiState.secondStageLoaded) {
            image = uiState.textureManager.c(textureName);
            if (image != null) image.a(false);
        }
        // Hidden on the start, onracing, help, about, option and quit menus, and shown on any
        // other menu name.
        if (image != null && uiState.lastMenuName != "start" && uiState.lastMenuName != "onracing" && uiState.lastMenuName != "help" && uiState.lastMenuName != "about"
                && uiState.lastMenuName != "option" && uiState.lastMenuName != "quit" && isDrawEnabled) {
            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
        }
    }

    /**
     * The last buffer argument is frameIndex. It rises by one every 3 frames from 0 to 100, then
     * restarts at 0, so one full ramp takes 303 frames.
     */
    public final void drawFadingSprite(p buffer, String menuName, String textureName, GameState uiState) {
        if (image == null) {
            image = uiState.textureManager.c(textureName);
            if (image != null) image.a(false);
        }
        if (image != null && menuName == uiState.lastMenuName && isDrawEnabled) {
            subTick++;
            // subTick is reset at 3, so frameIndex steps on every third frame.
            if (subTick == 3) {
                subTick = 0;
                frameIndex++;
            }
            // frameIndex reaches 101 for one instant and is reset to 0 before use, so the values
            // passed are 0 to 100.
            if (frameIndex > 100) {
                frameIndex = 0;
            }
            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, frameIndex);
        }
    }

    /**
     * Like drawSimpleSprite, except that it ignores inputLocked for handler calls once latched,
     * and under giftPopupOpen only car_smallgift_child responds.
     */
    public final void drawGiftButton(p buffer, String menuName, String textureName, GameState uiState, LevelState gameData, String action) {
        actionName = action;
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null && menuName == uiState.lastMenuName) {
            if (isTouchOnButton(uiState) && uiState.touchAction != 4 && !inputLocked) {
                isTouched = true;
            }
            if (isTouched) {
                if (!uiState.giftPopupOpen) {
                    handleMenuTap(uiState, buffer, gameData);
                }
                // After the gift child action runs, the touch point moves to -1000,-1000.
                // Rectangle tests with non-negative edges then fail until a new touch is recorded,
                // so no other widget latches on the same touch.
                if (uiState.giftPopupOpen && actionName == "car_smallgift_child") {
                    handleMenuTap(uiState, buffer, gameData);
                    uiState.lastTouchX = -1000.0f;
                    uiState.lastTouchY = -1000.0f;
                }
                if (isDrawEnabled) {
                    if (!uiState.giftPopupOpen) {
                        if (uiState.pendingProductId == "null") {
                            buffer.a(image, 0, screenX - 10, screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, 100);
                        } else if (uiState.pendingProductId != "null") {
                            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                        }
                    } else if (uiState.giftPopupOpen) {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    }
                }
            }
            if (!isTouched && isDrawEnabled) {
                buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
            }
        }
    }

    /**
     * Same as drawFadingSprite with frameIndex stepping on every frame, so one 0-to-100 ramp takes
     * 101 frames.
     */
    public final void drawFastFadingSprite(p buffer, String menuName, String textureName, GameState uiState) {
        if (image == null) {
            image = uiState.textureManager.c(textureName);
            if (image != null) image.a(false);
        }
        if (image != null && menuName == uiState.lastMenuName && isDrawEnabled) {
            subTick++;
            // subTick is incremented from 0 to 1 and reset on the same call, so this test passes
            // on every frame.
            if (subTick == 1) {
                subTick = 0;
                frameIndex++;
            }
            if (frameIndex > 100) {
                frameIndex = 0;
            }
            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, frameIndex);
        }
    }

    /**
     * Same as drawAnimatedSprite with the offset fixed at 0, so only alpha varies. The handler
     * runs whatever firstPlay is, and display does not depend on firstPlay either.
     */
    public final void drawPulsingSprite(p buffer, String menuName, String textureName, GameState uiState, LevelState gameData, String action) {
        actionName = action;
        if (uiState.touchAction == 4 && uiState.pendingProductId != "null") {
            isTouched = false;
            actionName = "NOWAY";
        }
        if (isTouchOnButton(uiState) && uiState.touchAction == 1 && !uiState.buttonTouched) {
            uiState.buttonTouched = true;
        }
        if (image == null) {
            image = uiState.textureManager.c(textureName);
        }
        if (image != null && menuName == uiState.lastMenuName) {
            subTick++;
            alpha++;
            if (subTick == 5) {
                subTick = 0;
                frameIndex++;
            }
            if (frameIndex == 15) {
                frameIndex = 0;
                alpha = 0;
            }
            if (isTouchOnButton(uiState) && uiState.touchAction != 4 && !inputLocked) {
                isTouched = true;
            }
            if (isTouched) {
                if (!uiState.giftPopupOpen) {
                    handleMenuTap(uiState, buffer, gameData);
                }
                if (isDrawEnabled) {
                    if (!uiState.giftPopupOpen) {
                        if (uiState.pendingProductId == "null") {
                            buffer.a(image, 0, (screenX - 10) + (frameIndex * 0), screenY - 10, srcWidth, srcHeight, screenWidth + 10 + 10, screenHeight + 10 + 10, alpha);
                        } else if (uiState.pendingProductId != "null") {
                            buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                        }
                    } else if (uiState.giftPopupOpen) {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    }
                }
            }
            if (!isTouched && isDrawEnabled) {
                if (!uiState.giftPopupOpen) {
                    if (uiState.pendingProductId == "null") {
                        buffer.a(image, 0, screenX + (frameIndex * 0), screenY, srcWidth, srcHeight, screenWidth, screenHeight, alpha);
                    }
                    if (uiState.pendingProductId != "null") {
                        buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                    }
                } else if (uiState.giftPopupOpen) {
                    buffer.a(image, 0, screenX, screenY, srcWidth, srcHeight, screenWidth, screenHeight, 100);
                }
            }
        }
    }

    /**
     * Runs the effect named by actionName. Every branch acts only while touchAction is 4. In that
     * state it clears the isTouched latch set by the draw methods, then applies the effect only if
     * the recorded touch lies inside the circular radius. A touch outside the radius therefore
     * clears the latch and does nothing else. The branches are separate ifs, not else-ifs, so a
     * branch that changes lastMenuName is seen by any later branch that tests it on the same call.
     */
    private void handleMenuTap(GameState uiState, p buffer, LevelState gameData) {
        // One of the two actions drawCarButton lets through while the gift popup is open. On a hit
        // it closes the popup.
        if (actionName == "market_close" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.giftPopupOpen = false;
            }
        }
        // This branch changes nothing but the latch; the radius result is not acted on.
        if (actionName == "start_more" && uiState.touchAction == 4) {
            isTouched = false;
            isTouchInRadius(uiState);
        }
        if (actionName == "tutorial_tip" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // tutorialPage steps 0 to 4 on each tap. The tap at 4 clears carsFrozen and
                // unpauses the game.
                if (uiState.tutorialPage < 4) {
                    uiState.tutorialPage++;
                } else if (uiState.tutorialPage == 4) {
                    uiState.carsFrozen = false;
                    // Clearing firstPlay here lets drawCarButton, drawAnimatedSprite and
                    // drawUpgradeButton start running their handlers and refreshing actionName.
                    gameData.firstPlay = false;
                }
            }
        }
        if (actionName == "market_turnright" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // marketPage cycles 0, 1, 2 and back to 0. turnleft below cycles the other way.
                if (uiState.marketPage < 2) {
                    uiState.marketPage++;
                } else if (uiState.marketPage == 2) {
                    uiState.marketPage = 0;
                }
            }
        }
        if (actionName == "pause_restart" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.pauseMenuOpen = false;
                uiState.raceInterrupted = false;
                // challengeRace, set by the prerace start buttons, decides which prerace screen a restart
                // returns to.
                uiState.lastSceneName = "no_start";
                uiState.resetRequested = true;
                if (uiState.challengeRace) {
                    uiState.lastMenuName = "preracechallenge";
                } else if (!uiState.challengeRace) {
                    uiState.lastMenuName = "preracecareer";
                }
            }
        }
        // Resumes the race and closes the pause menu without changing the menu or scene names.
        if (actionName == "pause_returngame" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.pauseMenuOpen = false;
                uiState.raceInterrupted = false;
                uiState.raceRunning = true;
            }
        }
        // Leaves the race for the car menu. It uses the same "no_start" scene and resetRequested
        // pair as pause_restart.
        if (actionName == "pause_returnmenu" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "car";
                uiState.pauseMenuOpen = false;
                uiState.raceInterrupted = false;
                uiState.lastSceneName = "no_start";
                uiState.resetRequested = true;
            }
        }
        if (actionName == "market_turnleft" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.marketPage > 0) {
                    uiState.marketPage--;
                } else if (uiState.marketPage == 0) {
                    uiState.marketPage = 2;
                }
            }
        }
        // Every market product branch has the same form. While paused, only pendingProductId is
        // recorded, as the action name with S appended. Otherwise startOrder is called at once
        // with that product's fixed code string. Both tests are separate ifs, so paused changing
        // inside startOrder could let both run.
        if (actionName == "market_CP00" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.paused) {
                    uiState.pendingProductId = "market_CP00S";
                }
                if (!uiState.paused) {
                    uiState.startOrder("30000896006601");
                }
            }
        }
        if (actionName == "market_CP01" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.paused) {
                    uiState.pendingProductId = "market_CP01S";
                }
                if (!uiState.paused) {
                    uiState.startOrder("30000896006602");
                }
            }
        }
        if (actionName == "market_CP02" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.paused) {
                    uiState.pendingProductId = "market_CP02S";
                }
                if (!uiState.paused) {
                    uiState.startOrder("30000896006603");
                }
            }
        }
        if (actionName == "market_CP03" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.paused) {
                    uiState.pendingProductId = "market_CP03S";
                }
                if (!uiState.paused) {
                    uiState.startOrder("30000896006604");
                }
            }
        }
        if (actionName == "market_CP04" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.paused) {
                    uiState.pendingProductId = "market_CP04S";
                }
                if (!uiState.paused) {
                    uiState.startOrder("30000896006605");
                }
            }
        }
        if (actionName == "market_CP05" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.paused) {
                    uiState.pendingProductId = "market_CP05S";
                }
                if (!uiState.paused) {
                    uiState.startOrder("30000896006606");
                }
            }
        }
        if (actionName == "market_CP07" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.paused) {
                    uiState.pendingProductId = "market_CP07S";
                }
                if (!uiState.paused) {
                    uiState.startOrder("30000896006608");
                }
            }
        }
        if (actionName == "market_CP08" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.paused) {
                    uiState.pendingProductId = "market_CP08S";
                }
                if (!uiState.paused) {
                    uiState.startOrder("30000896006609");
                }
            }
        }
        // Opens the gift popup. From then on drawCarButton and drawGiftButton let only the gift
        // child and market close actions through.
        if (actionName == "car_smallgift" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.giftPopupOpen = true;
            }
        }
        if (actionName == "car_smallgift_child" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (!uiState.hudVisible) {
                    // The grant of item 2, 6888 gold and 3 allChips happens once per
                    // aboutOpen being set, because aboutOpen is cleared in the same step.
                    if (uiState.aboutOpen) {
                        // The grant unlocks item 2 even if it is already owned, and adds 6888 gold
                        // and 3 allChips. For example, 1000 gold becomes 7888.
                        gameData.ownedCars[2] = true;
                        gameData.gold += 6888;
                        gameData.allChips += 3;
                        uiState.aboutOpen = false;
                        uiState.giftPopupOpen = false;
                    } else if (!uiState.aboutOpen) {
                        uiState.giftPopupOpen = false;
                    }
                } else if (uiState.hudVisible) {
                    // With hudVisible set, the gift becomes a product request: it is recorded as
                    // pending when paused, or ordered at once otherwise. Either way giftPopupOpen
                    // is released.
                    if (uiState.paused) {
                        uiState.pendingProductId = "CP06";
                        uiState.giftPopupOpen = false;
                    }
                    if (!uiState.paused) {
                        uiState.startOrder("30000896006607");
                        uiState.giftPopupOpen = false;
                    }
                }
            }
        }
        // From 0 the decrement gives -1, which the second test turns into maxLevel, so the index
        // cycles through 0 to maxLevel. With maxLevel 9, item 0 goes to 9.
        if (actionName == "car_turnleft" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.itemIndex >= 0) {
                    uiState.itemIndex--;
                }
                if (uiState.itemIndex < 0) {
                    uiState.itemIndex = uiState.maxLevel;
                }
            }
        }
        // At maxLevel the increment gives maxLevel + 1, which the second test turns into 0. With
        // maxLevel 9, item 9 goes to 0.
        if (actionName == "car_turnright" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.itemIndex <= uiState.maxLevel) {
                    uiState.itemIndex++;
                }
                if (uiState.itemIndex > uiState.maxLevel) {
                    uiState.itemIndex = 0;
                }
            }
        }
        if (actionName == "public_return" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // Every return tap requests a save, whatever menu it leaves.
                uiState.saveRequested = true;
                // Each destination name is tested earlier in this list than the branch that
                // produces it. For example, "itemup" becomes "car" after the "car" test has
                // already run. One tap therefore moves back exactly one screen, and a menu not
                // listed only triggers the save.
                if (uiState.lastMenuName == "car") {
                    uiState.lastMenuName = "start";
                    uiState.lastSceneName = "start";
                }
                if (uiState.lastMenuName == "itemup") {
                    uiState.lastMenuName = "car";
                    uiState.lastSceneName = "no_start";
                }
                if (uiState.lastMenuName == "career") {
                    uiState.lastMenuName = "car";
                    uiState.lastSceneName = "no_start";
                }
                if (uiState.lastMenuName == "challenge") {
                    uiState.lastMenuName = "car";
                    uiState.lastSceneName = "no_start";
                }
                if (uiState.lastMenuName == "preracecareer") {
                    uiState.lastMenuName = "career";
                    uiState.lastSceneName = "no_start";
                    uiState.resetRequested = true;
                }
                if (uiState.lastMenuName == "preracechallenge") {
                    uiState.lastMenuName = "challenge";
                    uiState.lastSceneName = "no_start";
                    uiState.resetRequested = true;
                }
                if (uiState.lastMenuName == "option") {
                    uiState.lastMenuName = "start";
                    uiState.lastSceneName = "start";
                }
                if (uiState.lastMenuName == "about") {
                    uiState.lastMenuName = "start";
                    uiState.lastSceneName = "start";
                }
                if (uiState.lastMenuName == "help") {
                    uiState.lastMenuName = "start";
                    uiState.lastSceneName = "start";
                }
                if (uiState.lastMenuName == "market") {
                    uiState.lastMenuName = "car";
                    uiState.lastSceneName = "no_start";
                }
            }
        }
        if (actionName == "OptionMusic" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // The toggle also swaps this widget's own image between option_closeback and
                // option_openback. The swap lasts in draw methods that fetch only while image is
                // null.
                if (uiState.musicOn) {
                    uiState.musicOn = false;
                    image = uiState.textureManager.c("option_closeback");
                } else if (!uiState.musicOn) {
                    uiState.musicOn = true;
                    image = uiState.textureManager.c("option_openback");
                }
            }
        }
        if (actionName == "OptionSound" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.soundEffectsOn) {
                    uiState.soundEffectsOn = false;
                    image = uiState.textureManager.c("option_closeback");
                } else if (!uiState.soundEffectsOn) {
                    uiState.soundEffectsOn = true;
                    image = uiState.textureManager.c("option_openback");
                }
            }
        }
        if (actionName == "Option_control" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // Flips tiltSteering; there is no image change, unlike the music and sound
                // toggles.
                if (uiState.tiltSteering) {
                    uiState.tiltSteering = false;
                } else if (!uiState.tiltSteering) {
                    uiState.tiltSteering = true;
                }
            }
        }
        if (actionName == "quit_confirm" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // Ends the process at once with status 0. No later branch in this call runs.
                System.exit(0);
            }
        }
        // Returns to the start menu and start scene without saving, unlike public_return.
        if (actionName == "quit_cancel" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "start";
                uiState.lastSceneName = "start";
            }
        }
        if (actionName == "start_start" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // The first tap requests stage "second" and sets stageIndex to 1, which makes
                // drawStateSprite pick the loading image. Once secondStageLoaded is set, a tap
                // saves, moves to the car menu at item 0 and calls buffer.e().
                if (!uiState.secondStageLoaded) {
                    uiState.loadRequested = true;
                    uiState.loadStage = "second";
                    uiState.stageIndex = 1;
                } else if (uiState.secondStageLoaded) {
                    uiState.saveRequested = true;
                    uiState.lastMenuName = "car";
                    uiState.lastSceneName = "no_start";
                    uiState.itemIndex = 0;
                    buffer.e();
                }
            }
        }
        // The start-menu branches only switch lastMenuName. Quit keeps lastSceneName as it is,
        // while option, about and help set "no_start".
        if (actionName == "start_quit" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "quit";
            }
        }
        if (actionName == "start_option" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "option";
                uiState.lastSceneName = "no_start";
            }
        }
        if (actionName == "start_about" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "about";
                uiState.lastSceneName = "no_start";
            }
        }
        if (actionName == "start_help" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "help";
                uiState.lastSceneName = "no_start";
            }
        }
        if (actionName == "car_market" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "market";
                // The market always opens at page 0, whatever page was left last.
                uiState.marketPage = 0;
            }
        }
        if (actionName == "car_career" && uiState.touchAction == 4) {
            isTouched = false;
            // Blocked while a product is pending; car_challenge below has no such test.
            if (isTouchInRadius(uiState) && uiState.pendingProductId == "null") {
                buffer.e();
                // An unlocked current item becomes the race item. Otherwise the loop searches
                // downward. With itemIndex 4 locked and 2 unlocked, index 3 is checked first and
                // then 2 is chosen.
                if (gameData.ownedCars[uiState.itemIndex]) {
                    uiState.raceCarIndex = uiState.itemIndex;
                }
                if (!gameData.ownedCars[uiState.itemIndex]) {
                    // Falls back to the nearest lower unlocked index. Setting rIdx to 100 ends the
                    // loop after the first hit, which holds while itemIndex is at most 99. If
                    // nothing below is unlocked, raceCarIndex keeps its previous value.
                    for (int rIdx = 1; rIdx < uiState.itemIndex + 1; rIdx++) {
                        if (gameData.ownedCars[uiState.itemIndex - rIdx]) {
                            uiState.raceCarIndex = uiState.itemIndex - rIdx;
                            rIdx = 100;
                        }
                    }
                }
                uiState.lastMenuName = "career";
                // careerPage is reset on entry. The same field is also reset by car_challenge, not
                // challengePage.
                uiState.careerPage = 0;
            }
        }
        // There are two car_challenge branches in this method. This first one sets the race item,
        // and the second, further down, sets lastMenuName to "challenge" again on a hit.
        if (actionName == "car_challenge" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                buffer.e();
                if (gameData.ownedCars[uiState.itemIndex]) {
                    uiState.raceCarIndex = uiState.itemIndex;
                }
                if (!gameData.ownedCars[uiState.itemIndex]) {
                    for (int rIdx = 1; rIdx < uiState.itemIndex + 1; rIdx++) {
                        if (gameData.ownedCars[uiState.itemIndex - rIdx]) {
                            uiState.raceCarIndex = uiState.itemIndex - rIdx;
                            rIdx = 100;
                        }
                    }
                }
                uiState.lastMenuName = "challenge";
                uiState.careerPage = 0;
            }
        }
        if (actionName == "car_buycar" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // When gold is short, the product is picked by price: exactly 8888 gives CP01,
                // exactly 16888 gives CP02, and anything above 16888 gives CP03. Any other short
                // price leaves pendingProductId unchanged.
                if (gameData.gold < uiState.carPrices[uiState.itemIndex]) {
                    if (uiState.carPrices[uiState.itemIndex] == 8888) {
                        uiState.pendingProductId = "CP01";
                    } else if (uiState.carPrices[uiState.itemIndex] == 16888) {
                        uiState.pendingProductId = "CP02";
                    } else if (uiState.carPrices[uiState.itemIndex] > 16888) {
                        uiState.pendingProductId = "CP03";
                    }
                }
                // Items 5 and 9 are never bought with gold; they go through the order path
                // below. A purchase also needs isDrawEnabled, so it only happens while this button
                // is shown. For example, a price of 8888 with a gold of 10000 leaves 1112.
                if (uiState.itemIndex != 5 && uiState.itemIndex != 9 && !gameData.ownedCars[uiState.itemIndex] && gameData.gold >= uiState.carPrices[uiState.itemIndex] && isDrawEnabled) {
                    gameData.gold -= uiState.carPrices[uiState.itemIndex];
                    gameData.ownedCars[uiState.itemIndex] = true;
                }
                // Items 5 and 9 skip gold entirely. While paused they record market_CP09 or
                // market_CP10, and otherwise an order starts, as long as the item is not yet
                // owned.
                if (uiState.itemIndex == 5 && !gameData.ownedCars[5]) {
                    if (uiState.paused) {
                        uiState.pendingProductId = "market_CP09";
                    }
                    if (!uiState.paused) {
                        uiState.startOrder("30000896006610");
                    }
                }
                if (uiState.itemIndex == 9 && !gameData.ownedCars[9]) {
                    if (uiState.paused) {
                        uiState.pendingProductId = "market_CP10";
                    }
                    if (!uiState.paused) {
                        uiState.startOrder("30000896006611");
                    }
                }
            }
        }
        if (actionName == "car_carup" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // The upgrade cost is read from tierSevenCosts at the current level. When
                // gold is short, the product is chosen by that cost: below 1500 is CP00, 1500
                // to 16887 is CP01, 16888 to 38887 is CP02, and 38888 or more is CP03.
                if (gameData.gold < gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level]) {
                    // For example, a cost of 1500 with 1000 gold queues CP01, since the first
                    // range ends at 1499.
                    if (gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level] < 1500) {
                        uiState.pendingProductId = "CP00";
                    }
                    if (gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level] >= 1500 && gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level] < 16888) {
                        uiState.pendingProductId = "CP01";
                    }
                    if (gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level] >= 16888 && gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level] < 38888) {
                        uiState.pendingProductId = "CP02";
                    }
                    if (gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level] >= 38888) {
                        uiState.pendingProductId = "CP03";
                    }
                }
                // An upgrade needs enough gold, level below maxUpgradeLevel, and the item
                // already unlocked. The cost checked is the cost paid, before level rises.
                // tierSevenCosts must have an entry for every level up to maxUpgradeLevel.
                if (gameData.gold >= gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level] && gameData.configs[uiState.itemIndex].level < gameData.configs[uiState.itemIndex].maxUpgradeLevel && gameData.ownedCars[uiState.itemIndex]) {
                    gameData.gold -= gameData.configs[uiState.itemIndex].tierSevenCosts[gameData.configs[uiState.itemIndex].level];
                    gameData.configs[uiState.itemIndex].level++;
                    // Each upgrade adds 4 to maxSpeedNow and 5 to minSpeedNow, and lowers
                    // accelTimeNow by 0.2. The subtraction is done in double and then cast back, so
                    // after 3 upgrades from 1.0 the result is about 0.4, not exactly 0.4. An
                    // itemIndex outside 0 to 9 gains the level with no stat change.
                    if (uiState.itemIndex == 0) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 1) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 2) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 3) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 4) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 5) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 6) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 7) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 8) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    } else if (uiState.itemIndex == 9) {
                        gameData.configs[uiState.itemIndex].maxSpeedNow += 4.0f;
                        gameData.configs[uiState.itemIndex].accelTimeNow = (float) (gameData.configs[uiState.itemIndex].accelTimeNow - 0.2d);
                        gameData.configs[uiState.itemIndex].minSpeedNow += 5.0f;
                    }
                }
            }
        }
        if (actionName == "pub_itemup" && uiState.touchAction == 4) {
            isTouched = false;
            // Ignored on the onracing, option, help and about menus, where drawRacingSprite may
            // still carry this action name.
            if (isTouchInRadius(uiState) && uiState.lastMenuName != "onracing" && uiState.lastMenuName != "option" && uiState.lastMenuName != "help" && uiState.lastMenuName != "about") {
                uiState.lastMenuName = "itemup";
            }
        }
        if (actionName == "car_itemup" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "itemup";
            }
        }
        // Second branch for car_challenge. On a hit the first branch has already set "challenge",
        // so this repeats it and clears the latch again.
        if (actionName == "car_challenge" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                uiState.lastMenuName = "challenge";
            }
        }
        if (actionName == "itemup_beautyturnleft" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // selectedBeauty cycles 0 to 3.
                if (uiState.selectedBeauty > 0) {
                    uiState.selectedBeauty--;
                } else if (uiState.selectedBeauty <= 0) {
                    uiState.selectedBeauty = 3;
                }
            }
        }
        if (actionName == "itemup_beautyturnright" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.selectedBeauty < 3) {
                    uiState.selectedBeauty++;
                } else if (uiState.selectedBeauty >= 3) {
                    uiState.selectedBeauty = 0;
                }
            }
        }
        if (actionName == "itemup_buybeauty" && uiState.touchAction == 4) {
            isTouched = false;
            // Nothing happens for a beauty already owned. Index 0 has no price branch, so tapping
            // it changes nothing either.
            if (isTouchInRadius(uiState) && !gameData.ownedBeauties[uiState.selectedBeauty]) {
                // Beauties 1, 2 and 3 cost 8888, 18888 and 28888 gold. A shortfall queues CP01 for
                // the first and CP03 for the other two. For example, 20000 gold buys beauty 2 and
                // leaves 1112.
                if (uiState.selectedBeauty == 1) {
                    if (gameData.gold >= 8888) {
                        gameData.gold -= 8888;
                        gameData.ownedBeauties[1] = true;
                    } else if (gameData.gold < 8888) {
                        uiState.pendingProductId = "CP01";
                    }
                }
                if (uiState.selectedBeauty == 2) {
                    if (gameData.gold >= 18888) {
                        gameData.gold -= 18888;
                        gameData.ownedBeauties[2] = true;
                    } else if (gameData.gold < 18888) {
                        uiState.pendingProductId = "CP03";
                    }
                }
                if (uiState.selectedBeauty == 3) {
                    if (gameData.gold >= 28888) {
                        gameData.gold -= 28888;
                        gameData.ownedBeauties[3] = true;
                    } else if (gameData.gold < 28888) {
                        uiState.pendingProductId = "CP03";
                    }
                }
            }
        }
        if (actionName == "itemup_skillturnleft" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // selectedChip ranges 0 to selectedBeauty, so 0 to 1, 0 to 2 or 0 to 3. Stepping
                // left from 0 wraps to the top. With selectedBeauty 0, nothing changes.
                if (uiState.selectedBeauty == 1 && uiState.selectedChip > 0) {
                    uiState.selectedChip--;
                } else if (uiState.selectedBeauty == 1 && uiState.selectedChip == 0) {
                    uiState.selectedChip = 1;
                } else if (uiState.selectedBeauty == 2 && uiState.selectedChip > 0) {
                    uiState.selectedChip--;
                } else if (uiState.selectedBeauty == 2 && uiState.selectedChip == 0) {
                    uiState.selectedChip = 2;
                } else if (uiState.selectedBeauty == 3 && uiState.selectedChip > 0) {
                    uiState.selectedChip--;
                } else if (uiState.selectedBeauty == 3 && uiState.selectedChip == 0) {
                    uiState.selectedChip = 3;
                }
            }
        }
        if (actionName == "itemup_skillturnright" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // With selectedBeauty 1, chip 0 goes to 1, and 1 or anything above goes back to 0.
                // A negative value is also raised by one step. With selectedBeauty 2 or 3, the
                // value climbs to the top and then wraps to 0.
                if (uiState.selectedBeauty == 1 && uiState.selectedChip <= 0) {
                    uiState.selectedChip++;
                } else if (uiState.selectedBeauty == 1 && uiState.selectedChip == 1) {
                    uiState.selectedChip = 0;
                } else if (uiState.selectedBeauty == 1 && uiState.selectedChip > 1) {
                    uiState.selectedChip = 0;
                } else if (uiState.selectedBeauty == 2 && uiState.selectedChip < 2) {
                    uiState.selectedChip++;
                } else if (uiState.selectedBeauty == 2 && uiState.selectedChip == 2) {
                    uiState.selectedChip = 0;
                } else if (uiState.selectedBeauty == 3 && uiState.selectedChip < 3) {
                    uiState.selectedChip++;
                } else if (uiState.selectedBeauty == 3 && uiState.selectedChip == 3) {
                    uiState.selectedChip = 0;
                }
            }
        }
        if (actionName == "itemup_buydectime" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // Levels 0 to 11 can be bought; 12 is the cap. Three paths are tried in order. The
                // first needs chipSlots for this chip to cover decTimeChipCosts[level], allChips to
                // cover decTimeAllChipCosts[level], and gold to cover decTimeGoldCosts[level], and it
                // deducts all three. For example, at level 3 with a cost of 5 slot points, a
                // threshold of 2 and a price of 500, a chip holding 7 slot points with allChips
                // 10 and gold 1000 ends at 2, 8 and 500, and the level becomes 4.
                if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel < 12) {
                    if (gameData.chipSlots[uiState.selectedChip] >= uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] && gameData.gold >= uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] && gameData.allChips >= uiState.decTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                        gameData.chipSlots[uiState.selectedChip] = gameData.chipSlots[uiState.selectedChip] - uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel];
                        gameData.allChips -= uiState.decTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel];
                        gameData.gold -= uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel];
                        gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel++;
                    } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel < 11 && gameData.allChips + gameData.chipSlots[uiState.selectedChip] >= uiState.decTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] + uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] && gameData.gold >= uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                        // When the slot points fall short, allChips pays the difference and the
                        // slot is emptied. For example, a cost of 5 with 3 in the slot takes 2
                        // from allChips.
                        if (gameData.chipSlots[uiState.selectedChip] < uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                            gameData.allChips -= uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] - gameData.chipSlots[uiState.selectedChip];
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel++;
                        } else if (gameData.chipSlots[uiState.selectedChip] >= uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel++;
                        }
                    } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel == 11 && gameData.allChips >= 8 && gameData.chipSlots[uiState.selectedChip] + gameData.allChips >= uiState.decTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] + 8 && gameData.gold >= uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                        if (gameData.chipSlots[uiState.selectedChip] < uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                            gameData.allChips -= (uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] - gameData.chipSlots[uiState.selectedChip]) + 8;
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel++;
                        } else if (gameData.chipSlots[uiState.selectedChip] >= uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                            // If the slot covers the cost, the slot is reduced by the cost and
                            // allChips pays only the flat 8.
                            gameData.allChips -= 8;
                            gameData.chipSlots[uiState.selectedChip] = gameData.chipSlots[uiState.selectedChip] - uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel];
                            gameData.gold -= uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel++;
                        }
                    }
                }
                // Called whether or not any purchase path ran, before the shortfall check reads
                // the updated values.
                gameData.keepChips();
                // This runs after any purchase above and reads the level as it now stands.
                // decTimeGoldCosts, decTimeChipCosts and decTimeAllChipCosts therefore need an entry at index
                // 12. If gold cannot cover the price, a product is queued: CP00 under 1500,
                // CP01 otherwise. If the price is covered but the points are short, CP05 is
                // queued.
                if (gameData.gold < uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                    if (uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] < 1500) {
                        uiState.pendingProductId = "CP00";
                    } else if (uiState.decTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] >= 1500) {
                        uiState.pendingProductId = "CP01";
                    }
                } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel == 11 && gameData.allChips < uiState.decTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] + uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel] - gameData.chipSlots[uiState.selectedChip] + 8) {
                    uiState.pendingProductId = "CP05";
                } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel != 11 && gameData.chipSlots[uiState.selectedChip] + gameData.allChips < uiState.decTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].decTimeLevel]) {
                    uiState.pendingProductId = "CP05";
                }
            }
        }
        // Same three-path purchase and follow-up check as itemup_buydectime, applied to
        // addPowerLevel with the addPower cost tables.
        if (actionName == "itemup_buyaddpower" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel < 12) {
                    // Same order of paths as the dectime branch: full payment first, slot
                    // shortfall covered by allChips below level 11, and the level 11 path with the
                    // extra 8.
                    if (gameData.chipSlots[uiState.selectedChip] >= uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] && gameData.gold >= uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] && gameData.allChips >= uiState.addPowerAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                        gameData.chipSlots[uiState.selectedChip] = gameData.chipSlots[uiState.selectedChip] - uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel];
                        gameData.allChips -= uiState.addPowerAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel];
                        gameData.gold -= uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel];
                        gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel++;
                    } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel < 11 && gameData.allChips + gameData.chipSlots[uiState.selectedChip] >= uiState.addPowerAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] + uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] && gameData.gold >= uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                        if (gameData.chipSlots[uiState.selectedChip] < uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                            gameData.allChips -= uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] - gameData.chipSlots[uiState.selectedChip];
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel++;
                        } else if (gameData.chipSlots[uiState.selectedChip] >= uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel++;
                        }
                    } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel == 11 && gameData.allChips >= 8 && gameData.chipSlots[uiState.selectedChip] + gameData.allChips >= uiState.addPowerAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] + 8 && gameData.gold >= uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                        if (gameData.chipSlots[uiState.selectedChip] < uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                            gameData.allChips -= (uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] - gameData.chipSlots[uiState.selectedChip]) + 8;
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel++;
                        } else if (gameData.chipSlots[uiState.selectedChip] >= uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                            gameData.allChips -= 8;
                            gameData.chipSlots[uiState.selectedChip] = gameData.chipSlots[uiState.selectedChip] - uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel];
                            gameData.gold -= uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel++;
                        }
                    }
                }
                gameData.keepChips();
                // Checked against the level as it now stands, so the tables need an entry at index
                // 12 here too.
                if (gameData.gold < uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                    if (uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] < 1500) {
                        uiState.pendingProductId = "CP00";
                    } else if (uiState.addPowerGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] >= 1500) {
                        uiState.pendingProductId = "CP01";
                    }
                } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel == 11 && gameData.allChips < uiState.addPowerAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] + uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel] - gameData.chipSlots[uiState.selectedChip] + 8) {
                    uiState.pendingProductId = "CP05";
                } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel != 11 && gameData.chipSlots[uiState.selectedChip] + gameData.allChips < uiState.addPowerChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addPowerLevel]) {
                    uiState.pendingProductId = "CP05";
                }
            }
        }
        // Same three-path purchase and follow-up check as itemup_buydectime, applied to
        // addTimeLevel with the addTime cost tables.
        if (actionName == "itemup_buyaddtime" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel < 12) {
                    // Same order of paths as the dectime branch, indexed by addTimeLevel.
                    if (gameData.chipSlots[uiState.selectedChip] >= uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] && gameData.gold >= uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] && gameData.allChips >= uiState.addTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                        gameData.chipSlots[uiState.selectedChip] = gameData.chipSlots[uiState.selectedChip] - uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel];
                        gameData.allChips -= uiState.addTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel];
                        gameData.gold -= uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel];
                        gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel++;
                    } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel < 11 && gameData.allChips + gameData.chipSlots[uiState.selectedChip] >= uiState.addTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] + uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] && gameData.gold >= uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                        if (gameData.chipSlots[uiState.selectedChip] < uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                            gameData.allChips -= uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] - gameData.chipSlots[uiState.selectedChip];
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel++;
                        } else if (gameData.chipSlots[uiState.selectedChip] >= uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel++;
                        }
                    } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel == 11 && gameData.allChips >= 8 && gameData.chipSlots[uiState.selectedChip] + gameData.allChips >= uiState.addTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] + 8 && gameData.gold >= uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                        if (gameData.chipSlots[uiState.selectedChip] < uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                            gameData.allChips -= (uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] - gameData.chipSlots[uiState.selectedChip]) + 8;
                            gameData.chipSlots[uiState.selectedChip] = 0;
                            gameData.gold -= uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel++;
                        } else if (gameData.chipSlots[uiState.selectedChip] >= uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                            gameData.allChips -= 8;
                            gameData.chipSlots[uiState.selectedChip] = gameData.chipSlots[uiState.selectedChip] - uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel];
                            gameData.gold -= uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel];
                            gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel++;
                        }
                    }
                }
                gameData.keepChips();
                // Same follow-up as in the dectime branch, using the addTime cost tables at the
                // updated level.
                if (gameData.gold < uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                    if (uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] < 1500) {
                        uiState.pendingProductId = "CP00";
                    } else if (uiState.addTimeGoldCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] >= 1500) {
                        uiState.pendingProductId = "CP01";
                    }
                } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel == 11 && gameData.allChips < uiState.addTimeAllChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] + uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel] - gameData.chipSlots[uiState.selectedChip] + 8) {
                    uiState.pendingProductId = "CP05";
                } else if (gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel != 11 && gameData.chipSlots[uiState.selectedChip] + gameData.allChips < uiState.addTimeChipCosts[gameData.boards[uiState.selectedBeauty].chips[uiState.selectedChip].addTimeLevel]) {
                    uiState.pendingProductId = "CP05";
                }
            }
        }
        if (actionName == "career_stagecoverturnleft" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // careerPage cycles 0 to 2 in both directions.
                if (uiState.careerPage > 0) {
                    uiState.careerPage--;
                } else if (uiState.careerPage == 0) {
                    uiState.careerPage = 2;
                }
            }
        }
        if (actionName == "career_stagecoverturnright" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.careerPage < 2) {
                    uiState.careerPage++;
                } else if (uiState.careerPage == 2) {
                    uiState.careerPage = 0;
                }
            }
        }
        if (actionName == "preracecareer_start" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // A career race needs no gold. challengeRace is cleared so that pause_restart
                // later returns to preracecareer.
                uiState.challengeRace = false;
                uiState.lastMenuName = "onracing";
                uiState.lastSceneName = "pub_onracing";
            }
        }
        if (actionName == "preracechallenge_start" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // A challenge race costs trackCosts[trackLevel] from gold. A career race
                // below is free. challengeRace records which of the two was started.
                if (gameData.gold >= uiState.trackCosts[uiState.trackLevel]) {
                    // For example, a track cost of 300 with 1000 gold leaves 700 and starts the
                    // race. With 200 gold, CP00 is queued and the menu stays.
                    gameData.gold -= uiState.trackCosts[uiState.trackLevel];
                    uiState.challengeRace = true;
                    uiState.lastMenuName = "onracing";
                    uiState.lastSceneName = "pub_onracing";
                } else if (gameData.gold < uiState.trackCosts[uiState.trackLevel]) {
                    uiState.pendingProductId = "CP00";
                }
            }
        }
        if (actionName == "preracecareer_buyspeed" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // Each prerace purchase takes its price from gold and adds 1 to its counter.
                // A shortfall queues CP00.
                if (gameData.gold >= uiState.speedItemPrice) {
                    gameData.gold -= uiState.speedItemPrice;
                    gameData.speedCount++;
                } else if (gameData.gold < uiState.speedItemPrice) {
                    uiState.pendingProductId = "CP00";
                }
            }
        }
        if (actionName == "preracecareer_buyshield" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (gameData.gold >= uiState.shieldItemPrice) {
                    gameData.gold -= uiState.shieldItemPrice;
                    gameData.shieldCount++;
                } else if (gameData.gold < uiState.shieldItemPrice) {
                    uiState.pendingProductId = "CP00";
                }
            }
        }
        if (actionName == "preracecareer_buymissile" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (gameData.gold >= uiState.missileItemPrice) {
                    gameData.gold -= uiState.missileItemPrice;
                    gameData.missileCount++;
                } else if (gameData.gold < uiState.missileItemPrice) {
                    uiState.pendingProductId = "CP00";
                }
            }
        }
        if (actionName == "preracecareer_buymine" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (gameData.gold >= uiState.mineItemPrice) {
                    gameData.gold -= uiState.mineItemPrice;
                    gameData.mineCount++;
                } else if (gameData.gold < uiState.mineItemPrice) {
                    uiState.pendingProductId = "CP00";
                }
            }
        }
        if (actionName == "challenge_stagecoverturnleft" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                // challengePage cycles 0 to 2 in both directions.
                if (uiState.challengePage > 0) {
                    uiState.challengePage--;
                } else if (uiState.challengePage == 0) {
                    uiState.challengePage = 2;
                }
            }
        }
        if (actionName == "challenge_stagecoverturnright" && uiState.touchAction == 4) {
            isTouched = false;
            if (isTouchInRadius(uiState)) {
                if (uiState.challengePage < 2) {
                    uiState.challengePage++;
                } else if (uiState.challengePage == 2) {
                    uiState.challengePage = 0;
                }
            }
        }
    }

    /**
     * Answers the purchase dialogs. Unlike handleMenuTap, each branch tests the radius in its own
     * condition, so the latch is cleared only on a hit, and a miss leaves the button pressed.
     * Every hit moves the touch to -1000,-1000 and sets pendingProductId back to "null". That ends
     * the NOWAY blocking in the other draw methods and hides drawTaggedSprite buttons whose pID no
     * longer matches.
     */
    private void handleChargePointTap(GameState uiState, LevelState gameData) {
        if (actionName == "car_second_ChargePoint06" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            // pendingProductId is reset before startOrder runs, so anything startOrder writes to
            // it is kept.
            uiState.startOrder("30000896006607");
            // giftPopupOpen stays set while aboutOpen is set.
            if (!uiState.aboutOpen) {
                uiState.giftPopupOpen = false;
            }
        }
        if (actionName == "car_CP06_secondcancel" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.giftPopupOpen = false;
            // aboutOpen is cleared too, so a later car_smallgift_child tap without hudVisible
            // closes the popup with no grant.
            uiState.aboutOpen = false;
        }
        if (actionName == "CP00_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006601");
        }
        // One of the three cancel branches, with car_CP06_secondcancel and CP13_cancel. It only
        // drops the pending product, with no order.
        if (actionName == "CP00_cancel" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
        }
        if (actionName == "CP01_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006602");
        }
        if (actionName == "CP02_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006603");
        }
        if (actionName == "CP03_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006604");
        }
        if (actionName == "CP04_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006605");
        }
        if (actionName == "CP05_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006606");
        }
        if (actionName == "CP07_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006608");
        }
        if (actionName == "CP08_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006609");
        }
        if (actionName == "CP09_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006610");
        }
        if (actionName == "CP10_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006611");
            // When tipShown is set, item 9 is unlocked here at once and tipShown is cleared. This
            // therefore happens once for each time tipShown is set.
            if (uiState.tipShown) {
                uiState.tipShown = false;
                gameData.ownedCars[9] = true;
            }
        }
        if (actionName == "CP11_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006612");
        }
        if (actionName == "CP12_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006613");
        }
        if (actionName == "CP13_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006614");
        }
        if (actionName == "CP13_cancel" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            // Cancelling this dialog sets raceRunning and clears raceInterrupted, the same state
            // pause_returngame sets.
            uiState.raceRunning = true;
            uiState.raceInterrupted = false;
        }
        if (actionName == "CP14_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006615");
        }
        if (actionName == "CP15_confirm" && uiState.touchAction == 4 && isTouchInRadius(uiState)) {
            uiState.lastTouchX = -1000.0f;
            uiState.lastTouchY = -1000.0f;
            isTouched = false;
            uiState.pendingProductId = "null";
            uiState.startOrder("30000896006616");
        }
    }

    // Circular hit test around the button centre, with hitRadius as radius.
    public final boolean isTouchInRadius(GameState uiState) {
        // screenWidth / 2 is integer division done before conversion to float. A width of 151 at
        // screenX 100 puts the centre at 175, not 175.5.
        float centerX = screenX + screenWidth / 2;
        float centerY = screenY + screenHeight / 2;
        float dx = centerX - uiState.lastTouchX;
        float dy = centerY - uiState.lastTouchY;
        // A point exactly on the circle counts as outside. With centre 200,100, radius 50 and
        // touch 230,140, the squared distance is 900 + 1600 = 2500, equal to 2500, so the result
        // is false.
        return !(dx * dx + dy * dy >= hitRadius * hitRadius);
    }

    // Rectangular hit test against the hit area.
    public final boolean isTouchOnButton(GameState uiState) {
        // All four edges are inclusive. A touch on the border counts, and a rectangle of width 0
        // still accepts a touch exactly at hitLeft.
        return uiState.lastTouchX >= hitLeft && uiState.lastTouchX <= hitLeft + hitWidth && uiState.lastTouchY >= hitTop && uiState.lastTouchY <= hitTop + hitHeight;
    }
}
