/*
 * Turns design-space positions into screen pixels and passes textures and digit glyphs to calls on
 * the buffer for HUD and menu elements. Each draw method runs only when a passed or stored scene
 * or menu name is the same String instance held in GameState. It then fetches a texture into the
 * inherited image field while that field is null. Several element blocks fetch again on every
 * call, so the picture follows the current selection. A layout call has to come first: the digit
 * methods read originX, originY, the glyph cell and the steps, while drawCarHud and drawPublicHud
 * read the screen rectangle and source size that setBounds stores. Every digit method resets
 * cursorX to originX when it starts, so calling it again each frame puts the same digits in the
 * same place.
 */
package com.selnevia.screen;

import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.p;

/**
 * Draws HUD digits and menu images, scaling design coordinates to the screen. x values are scaled
 * by state.displayWidth over 1280, and y values by state.displayHeight over 800 in the draw methods. Each
 * instance keeps one cached image and a running cursorX, so an instance serves one on-screen
 * element at a time.
 */
public final class HudRenderer extends ButtonWidget {
    /**
     * Design-space height of each digit's destination box. It is scaled by displayHeight over 800
     * before it reaches the buffer call.
     */
    public int stepHeight;
    /**
     * Design-space width of each digit's destination box, and the base of the cursor advance
     * between digits in every digit method.
     */
    public int stepWidth;
    /**
     * Width in texture pixels of one digit cell. Digit d is read from source x glyphWidth * d, so
     * with glyphWidth 19 the digit 7 starts at 133.
     */
    public int glyphWidth;
    /**
     * Source height sent with every digit. Unlike the destination height, it is never scaled.
     */
    public int glyphHeight;
    /**
     * Design-space y of the digit row, scaled by displayHeight over 800 for every glyph.
     */
    public int originY;
    /**
     * Design-space x where each number starts. Every digit call moves cursorX back here before its
     * first glyph.
     */
    public int originX;
    /**
     * Running x of the next glyph. Each digit call overwrites it at the start, so between calls it
     * only holds where the previous number ended.
     */
    public int cursorX;
    public int offsetY;
    public int offsetX;
    /**
     * Compared by reference with state.lastSceneName in drawGoldCount. Among the shown methods,
     * only setLabel assigns it.
     */
    public String sceneName;
    /**
     * Multiplies the per-digit advance in the five-argument drawNumber. The other digit methods
     * take their spacing from a parameter or from fixed numbers instead.
     */
    public float spacingScale;

    /**
     * Every field starts at 10, and sceneName starts as null. Until setLabel runs, drawGoldCount
     * matches only when state.lastSceneName is null.
     */
    public HudRenderer() {
        offsetX = 10;
        offsetY = 10;
        // cursorX alone starts at 0, but every digit method sets it from originX before placing a
        // glyph, so this starting value is never used for a position.
        cursorX = 0;
        originX = 10;
        originY = 10;
        glyphWidth = 10;
        glyphHeight = 10;
        stepWidth = 10;
        stepHeight = 10;
        spacingScale = 10;
        sceneName = null;
    }

    /**
     * Prepares the instance for digit drawing with a fixed 19 by 30 glyph cell and a step and
     * spacing chosen by the caller. It also passes 1280 by 720 to the inherited setDesignSize.
     */
    public final void setLayout(int startX, int startY, int stepWidth, int stepHeight, float spacingScale) {
        this.setDesignSize(1280, 720);
        this.offsetX = 0;
        this.offsetY = 0;
        // startX becomes both the origin and the current cursor, so the first glyph of the next
        // number lands at startX.
        this.cursorX = startX;
        this.originX = startX;
        this.originY = startY;
        // The glyph cell is fixed in this overload. Strips with other cell sizes need the
        // six-argument form.
        this.glyphWidth = 19;
        this.glyphHeight = 30;
        this.stepWidth = stepWidth;
        this.stepHeight = stepHeight;
        this.spacingScale = spacingScale;
    }

    /**
     * Same reset as the five-argument setLayout, but the glyph cell size is given and
     * spacingScale is left unchanged.
     */
    public final void setLayout(int glyphWidth, int glyphHeight, int startX, int startY, int stepWidth, int stepHeight) {
        // This overload never calls setDesignSize and never touches designWidth, so setBounds
        // keeps dividing by whatever design size the widget already holds.
        this.offsetX = 0;
        this.offsetY = 0;
        this.cursorX = startX;
        this.originX = startX;
        this.originY = startY;
        this.glyphWidth = glyphWidth;
        this.glyphHeight = glyphHeight;
        this.stepWidth = stepWidth;
        this.stepHeight = stepHeight;
    }

    /**
     * The multiply comes before the divide so integer division loses as little as possible. For
     * example, x 640 with displayWidth 1920 and designWidth 1280 gives 960.
     */
    public final void setBounds(int x, int y, int width, int height, int srcWidth, int srcHeight, GameState state) {
        this.screenX = state.displayWidth * x / this.designWidth;
        // Height example: displayHeight 1080, designHeight 720 and y 360 give 1080 * 360 / 720 =
        // 540. A designWidth or designHeight of zero makes this integer division throw
        // ArithmeticException.
        this.screenY = state.displayHeight * y / this.designHeight;
        this.screenWidth = state.displayWidth * width / this.designWidth;
        this.screenHeight = state.displayHeight * height / this.designHeight;
        // The source size is stored unscaled. It is the texture region sent with every element
        // draw in drawCarHud and drawPublicHud.
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
    }

    /**
     * Fixed label layout with glyph cell 19 by 30, step 40 by 80, and originY 51. sceneName is
     * the scene that drawGoldCount compares against.
     */
    public final void setLabel(int startX, String sceneName) {
        // Resetting the offsets and the cursor means a later drawGoldCount starts at startX on the
        // fixed row 51 design units down.
        this.offsetX = 0;
        this.offsetY = 0;
        this.cursorX = startX;
        this.originX = startX;
        this.originY = 51;
        this.glyphWidth = 19;
        this.glyphHeight = 30;
        this.stepWidth = 40;
        this.stepHeight = 80;
        this.sceneName = sceneName;
    }

    /**
     * Runs only when this.sceneName is the same String instance as state.lastSceneName, because ==
     * compares references.
     */
    public final void drawGoldCount(p buffer, int value, GameState state) {
        String digits;
        // Because the test compares references, an equal string built separately does not match.
        // An instance whose sceneName is another scene draws nothing.
        if(state.lastSceneName == this.sceneName) {
            // If the lookup returns null, image stays null and the next call tries again. Nothing
            // is drawn until a lookup succeeds.
            if(this.image == null) {
                this.image = state.textureManager.c("public_goldnum");
            }

            if(this.image != null) {
                // value is expected to be non-negative, because every character of the string is
                // treated as a digit from 0 to 9.
                digits = Integer.toString(value);
                // Restarting from originX on each call anchors the number at the same spot frame
                // after frame, whatever the previous call left in cursorX.
                this.cursorX = this.originX;
                int index;
                for(index = 0; index < digits.length(); ++index) {
                    // each digit is cut from the strip texture, glyphWidth pixels apart
                    int digit = digits.charAt(index) - '0';
                    // Worked case at 1280 by 800 after setLabel(100, ...): value 305 sends source
                    // x 57, 0 and 95 to destinations x 100, 142 and 184, all at y 51 in a 40 by 80
                    // box.
                    int destX = this.cursorX * state.displayWidth / 1280;
                    int destY = this.originY * state.displayHeight / 800;
                    int destWidth = this.stepWidth * state.displayWidth / 1280;
                    int destHeight = this.stepHeight * state.displayHeight / 800;
                    buffer.a(this.image, this.glyphWidth * digit, destX, destY, this.glyphWidth, this.glyphHeight, destWidth, destHeight, 100);
                    this.cursorX += this.stepWidth * state.displayWidth / 1280;
                    // The extra advance is 2 scaled units. With displayWidth 1280 and stepWidth 40,
                    // each digit moves the cursor 40 + 2 = 42.
                    this.cursorX = (int) (this.cursorX + 1f * state.displayWidth * 2f / 1280f);
                }
            }
        }

    }

    /**
     * Uses the strip named by textureName only on the first successful fetch. Later calls with a
     * different name keep drawing the texture that was cached first.
     */
    public final void drawNumber(p buffer, int value, String textureName, String menuName, GameState state) {
        String digits;
        // menuName must be the same instance as state.lastMenuName. A matching but separately
        // built string does nothing.
        if(state.lastMenuName == menuName) {
            if(this.image == null) {
                this.image = state.textureManager.c(textureName);
            }

            if(this.image != null) {
                digits = Integer.toString(value);
                this.cursorX = this.originX;
                // Only the exact values 2, 5, 6 and 7 take the else branch, where each is sent as
                // a single region. Any other value, including 25 or 72, goes through the glyph
                // loop with its standard glyphWidth * d offsets.
                if(value != 6 && value != 7 && value != 5 && value != 2) {
                    int index;
                    for(index = 0; index < digits.length(); ++index) {
                        int digit = digits.charAt(index) - '0';
                        int destX = this.cursorX * state.displayWidth / 1280;
                        int destY = this.originY * state.displayHeight / 800;
                        int destWidth = this.stepWidth * state.displayWidth / 1280;
                        int destHeight = this.stepHeight * state.displayHeight / 800;
                        buffer.a(this.image, this.glyphWidth * digit, destX, destY, this.glyphWidth, this.glyphHeight, destWidth, destHeight, 100);
                        // The step is multiplied by spacingScale and then truncated. stepWidth 40,
                        // displayWidth 1280 and spacingScale 1.2 give an advance of 48.
                        this.cursorX = (int) (this.cursorX + (this.stepWidth * state.displayWidth / 1280) * this.spacingScale);
                    }
                }
                else {
                    // these values use their own regions of the texture
                    if(value == 2) {
                        // Value 2 reads 27 source pixels from x 53 instead of glyphWidth * 2. The
                        // destination is the same scaled step box as in the loop, placed at
                        // originX.
                        buffer.a(this.image, 53, this.cursorX * state.displayWidth / 1280, this.originY * state.displayHeight / 800, 27, this.glyphHeight, this.stepWidth * state.displayWidth / 1280, this.stepHeight * state.displayHeight / 800, 100);
                    }
                    else if(value == 5) {
                        // Value 5 reads 25 source pixels from x 135.
                        buffer.a(this.image, 135, this.cursorX * state.displayWidth / 1280, this.originY * state.displayHeight / 800, 25, this.glyphHeight, this.stepWidth * state.displayWidth / 1280, this.stepHeight * state.displayHeight / 800, 100);
                    }
                    else if(value == 6) {
                        // Value 6 reads 25 source pixels from x 160, so its region begins where
                        // the value-5 region ends.
                        buffer.a(this.image, 160, this.cursorX * state.displayWidth / 1280, this.originY * state.displayHeight / 800, 25, this.glyphHeight, this.stepWidth * state.displayWidth / 1280, this.stepHeight * state.displayHeight / 800, 100);
                    }
                    else if(value == 7) {
                        // Value 7 reads 24 source pixels from x 186. Like the other fixed regions
                        // it keeps glyphHeight as its source height.
                        buffer.a(this.image, 186, this.cursorX * state.displayWidth / 1280, this.originY * state.displayHeight / 800, 24, this.glyphHeight, this.stepWidth * state.displayWidth / 1280, this.stepHeight * state.displayHeight / 800, 100);
                    }
                }
            }
        }

    }

    /**
     * Same as drawGoldCount except that the extra gap is 2 * spacing scaled units. spacing 3 at
     * displayWidth 1280 gives 40 + 6 = 46 per digit.
     */
    public final void drawNumberSpaced(p buffer, int value, String textureName, String menuName, GameState state, float spacing) {
        String digits;
        // The menu test and the first-fetch rule for textureName work as in drawNumber.
        // spacingScale is not read here.
        if(state.lastMenuName == menuName) {
            if(this.image == null) {
                this.image = state.textureManager.c(textureName);
            }

            if(this.image != null) {
                digits = Integer.toString(value);
                this.cursorX = this.originX;
                int index;
                for(index = 0; index < digits.length(); ++index) {
                    int digit = digits.charAt(index) - '0';
                    int destX = this.cursorX * state.displayWidth / 1280;
                    int destY = this.originY * state.displayHeight / 800;
                    int destWidth = this.stepWidth * state.displayWidth / 1280;
                    int destHeight = this.stepHeight * state.displayHeight / 800;
                    buffer.a(this.image, this.glyphWidth * digit, destX, destY, this.glyphWidth, this.glyphHeight, destWidth, destHeight, 100);
                    this.cursorX += this.stepWidth * state.displayWidth / 1280;
                    // cursorX is an int, so the sum is truncated on every digit. With stepWidth 40
                    // at displayWidth 1280 and spacing 1.3, 140 becomes 142 rather than 142.6, and
                    // the lost fraction does not carry into the next digit.
                    this.cursorX = (int) (this.cursorX + 2f * state.displayWidth * spacing / 1280f);
                }
            }
        }

    }

    /**
     * Each block below runs only for its own elementName and only when menuName is the same
     * instance as state.lastMenuName. Comparing against a literal works only because the caller
     * passes the same interned literal. state.itemIndex indexes carIds, carInfoIds,
     * ownedCars and configs, so it must be in range for all of them.
     */
    public final void drawCarHud(p buffer, String menuName, String elementName, GameState state, LevelState level) {
        // Only a block whose literal is the same instance as elementName can run. All blocks share
        // the single image field, so an instance keeps its first texture unless its block fetches
        // again on every call.
        if(elementName == "car_choosecar" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c(state.carIds[state.itemIndex]);
                // The a(false) call is made only on the first load. Later refetches in this block
                // skip it.
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // Fetching again here, instead of reusing the cached image, makes the picture
                // follow itemIndex. The null check above only guards the first load.
                this.image = state.textureManager.c(state.carIds[state.itemIndex]);
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "car_lock" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("car_lock");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // The lock is sent only for unowned cars at indexes 1 through 9. Index 0 never
                // shows it, even when ownedCars[0] is false. ownedCars is indexed before each
                // index test, so itemIndex must be within its bounds.
                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 1) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 2) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 3) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 4) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 5) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 6) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 7) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 8) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedCars[state.itemIndex] && state.itemIndex == 9) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }
            }
        }

        if(elementName == "car_carinfo" && menuName == state.lastMenuName) {
            if(this.image == null) {
                // Same refetch pattern as the car picture, but from carInfoIds, which must also be
                // long enough for itemIndex.
                this.image = state.textureManager.c(state.carInfoIds[state.itemIndex]);
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                this.image = state.textureManager.c(state.carInfoIds[state.itemIndex]);
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "car_maxspeednow" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("car_carupnow");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // Only the destination width varies, as screenWidth times (maxSpeed + level * 10)
                // over 600. With screenWidth 300, maxSpeed 200 and level 3 that is 300 * 230 / 600
                // = 115 pixels, at full height.
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, ((int)(((float)this.screenWidth) * (((float)(level.configs[state.itemIndex].maxSpeed + level.configs[state.itemIndex].level * 10))) / 600f)), this.screenHeight, 100);
            }
        }

        if(elementName == "car_maxspeedfuture" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("car_carupfuture");
                if(this.image != null) this.image.a(false);
            }

            // The future bar is sent only while level is below maxUpgradeLevel, and it adds one
            // more step of 10. The same numbers give 300 * 240 / 600 = 120, five pixels longer
            // than the current bar.
            if(this.image != null && level.configs[state.itemIndex].level < level.configs[state.itemIndex].maxUpgradeLevel) {
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, ((int)(((float)this.screenWidth) * (((float)(level.configs[state.itemIndex].maxSpeed + (level.configs[state.itemIndex].level * 10 + 10)))) / 600f)), this.screenHeight, 100);
            }
        }

        if(elementName == "car_accnow" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("car_carupnow");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // The level term is added after scaling rather than inside the ratio. level * 100
                // / 10 is integer math equal to level * 10, so screenWidth 300, accelTime 5 and
                // level 2 give 300 * 0.2 + 20 = 80.
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, ((int)(((float)this.screenWidth) * (1f / level.configs[state.itemIndex].accelTime) + (((float)(level.configs[state.itemIndex].level * 100 / 10))))), this.screenHeight, 100);
            }
        }

        if(elementName == "car_accfuture" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("car_carupfuture");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null && level.configs[state.itemIndex].level < level.configs[state.itemIndex].maxUpgradeLevel) {
                // The future acceleration bar adds a flat 10 after the level term, so the example
                // above becomes 90. It is hidden at or above maxUpgradeLevel.
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, ((int)(((float)this.screenWidth) * (1f / level.configs[state.itemIndex].accelTime) + (((float)(level.configs[state.itemIndex].level * 100 / 10))) + 1f * 10f)), this.screenHeight, 100);
            }
        }

        if(elementName == "car_minspeednow" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("car_carupnow");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // Same rule as the maximum-speed bar, using minSpeed: minSpeed 120 at level 3 with
                // screenWidth 300 gives 300 * 150 / 600 = 75.
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, ((int)(((float)this.screenWidth) * (((float)(level.configs[state.itemIndex].minSpeed + level.configs[state.itemIndex].level * 10))) / 600f)), this.screenHeight, 100);
            }
        }

        if(elementName == "car_minspeedfuture" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("car_carupfuture");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null && level.configs[state.itemIndex].level < level.configs[state.itemIndex].maxUpgradeLevel) {
                // The future minimum-speed bar is one step of 10 longer and appears only while
                // level is below maxUpgradeLevel.
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, ((int)(((float)this.screenWidth) * (((float)(level.configs[state.itemIndex].minSpeed + (level.configs[state.itemIndex].level * 10 + 10)))) / 600f)), this.screenHeight, 100);
            }
        }

        if(elementName == "car_carup" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("car_carup");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // car_carup appears in two cases. At or above maxUpgradeLevel it appears whatever
                // ownedCars says. Below the cap it appears only for an owned car, so an unowned
                // car still below the cap shows nothing.
                if(level.configs[state.itemIndex].level >= level.configs[state.itemIndex].maxUpgradeLevel) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(level.configs[state.itemIndex].level < level.configs[state.itemIndex].maxUpgradeLevel && level.ownedCars[state.itemIndex]) {
                    this.image = state.textureManager.c("car_carup");
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }
            }
        }

        if(elementName == "car_carupmax" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("public_max");
                if(this.image != null) this.image.a(false);
            }

            // public_max uses the same cap test, so it appears exactly in the maxed case of
            // car_carup.
            if(this.image != null && level.configs[state.itemIndex].level >= level.configs[state.itemIndex].maxUpgradeLevel) {
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "itemup_skill" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("public_speed");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // selectedChip values 0 to 3 pick the icon. Any other value keeps whatever image
                // was set before and sends that.
                if(state.selectedChip == 0) {
                    this.image = state.textureManager.c("public_speed");
                }
                else if(state.selectedChip == 1) {
                    this.image = state.textureManager.c("public_shield");
                }
                else if(state.selectedChip == 2) {
                    this.image = state.textureManager.c("public_missile");
                }
                else if(state.selectedChip == 3) {
                    this.image = state.textureManager.c("public_mine");
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "itemup_beauty" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("public_b01l");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // The name is built from selectedBeauty, so 3 gives "public_b03l" or
                // "public_b03lock". The ownedBeauties index must be in range.
                if(level.ownedBeauties[state.selectedBeauty]) {
                    this.image = state.textureManager.c("public_b0" + state.selectedBeauty + "l");
                }

                // Exactly one of the two ownership tests holds, so each call replaces the image
                // with either the plain or the lock variant of the same number.
                if(!level.ownedBeauties[state.selectedBeauty]) {
                    this.image = state.textureManager.c("public_b0" + state.selectedBeauty + "lock");
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "itemup_addpowerex" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("itemup_addpowerspeed");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // These are separate ifs rather than an else chain, but at most one can match. The
                // result is the same as in itemup_skill, including keeping the old image for
                // values outside 0 to 3.
                if(state.selectedChip == 0) {
                    this.image = state.textureManager.c("itemup_addpowerspeed");
                }

                if(state.selectedChip == 1) {
                    this.image = state.textureManager.c("itemup_addpowershield");
                }

                if(state.selectedChip == 2) {
                    this.image = state.textureManager.c("itemup_addpowermissile");
                }

                if(state.selectedChip == 3) {
                    this.image = state.textureManager.c("itemup_addpowermine");
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "itemup_addtimeex" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("itemup_addtimespeed");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                if(state.selectedChip == 0) {
                    this.image = state.textureManager.c("itemup_addtimespeed");
                }

                if(state.selectedChip == 1) {
                    this.image = state.textureManager.c("itemup_addtimeshield");
                }

                // Chips 2 and 3 share one texture, so these two selections look the same in this
                // element.
                if(state.selectedChip == 2) {
                    this.image = state.textureManager.c("itemup_addtimemm");
                }

                if(state.selectedChip == 3) {
                    this.image = state.textureManager.c("itemup_addtimemm");
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "itemup_mask" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("public_mask");
                if(this.image != null) this.image.a(false);
            }

            // The mask appears only over a beauty that is not owned. selectedBeauty must index
            // ownedBeauties, just as in itemup_beauty.
            if(this.image != null && !level.ownedBeauties[state.selectedBeauty]) {
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "itemup_switchneedchipdectime" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("itemup_speedchip");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                if(state.selectedChip == 0) {
                    this.image = state.textureManager.c("itemup_speedchip");
                }
                else if(state.selectedChip == 1) {
                    this.image = state.textureManager.c("itemup_shieldchip");
                }
                else if(state.selectedChip == 2) {
                    this.image = state.textureManager.c("itemup_missilechip");
                }
                else if(state.selectedChip == 3) {
                    this.image = state.textureManager.c("itemup_minechip");
                }

                // At 11 or more chips, the extra image is placed 110 design units to the right,
                // scaled by displayWidth/1280 (165 at 1920). It is drawn before the chip icon.
                if(level.boards[state.selectedBeauty].chips[state.selectedChip].decTimeLevel >= 11) {
                    // altImage is its own field, so fetching the extra picture leaves the cached
                    // chip icon in image untouched. It is fetched each time it is needed, with no
                    // null check.
                    this.altImage = state.textureManager.c("itemup_allchip");
                    buffer.a(this.altImage, 0, this.screenX + 110 * state.displayWidth / 1280, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "itemup_switchneedchipaddpower" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("itemup_speedchip");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                if(state.selectedChip == 0) {
                    this.image = state.textureManager.c("itemup_speedchip");
                }
                else if(state.selectedChip == 1) {
                    this.image = state.textureManager.c("itemup_shieldchip");
                }
                else if(state.selectedChip == 2) {
                    this.image = state.textureManager.c("itemup_missilechip");
                }
                else if(state.selectedChip == 3) {
                    this.image = state.textureManager.c("itemup_minechip");
                }

                // Same threshold of 11 as the dec-time element, but read from addPowerLevel.
                // boards and chips are indexed by selectedBeauty and selectedChip before the test,
                // so both must be in range.
                if(level.boards[state.selectedBeauty].chips[state.selectedChip].addPowerLevel >= 11) {
                    this.altImage = state.textureManager.c("itemup_allchip");
                    buffer.a(this.altImage, 0, this.screenX + 110 * state.displayWidth / 1280, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "itemup_switchneedchipaddtime" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("itemup_speedchip");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                if(state.selectedChip == 0) {
                    this.image = state.textureManager.c("itemup_speedchip");
                }
                else if(state.selectedChip == 1) {
                    this.image = state.textureManager.c("itemup_shieldchip");
                }
                else if(state.selectedChip == 2) {
                    this.image = state.textureManager.c("itemup_missilechip");
                }
                else if(state.selectedChip == 3) {
                    this.image = state.textureManager.c("itemup_minechip");
                }

                // Here addTimeLevel decides whether the extra image appears. Placement and order
                // match the two chip elements above.
                if(level.boards[state.selectedBeauty].chips[state.selectedChip].addTimeLevel >= 11) {
                    this.altImage = state.textureManager.c("itemup_allchip");
                    buffer.a(this.altImage, 0, this.screenX + 110 * state.displayWidth / 1280, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "career_stagecover" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("career_stagecover0");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // The cover name is the prefix plus careerPage, so careerPage 2 gives
                // "career_stagecover2".
                this.image = state.textureManager.c("career_stagecover" + state.careerPage);
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "preracechallenge_trackname" && menuName == state.lastMenuName) {
            if(this.image == null) {
                // trackLevel indexes trackNameIds here, while the career block below uses
                // trackIndex. Whichever is used must be in range for the array.
                this.image = state.textureManager.c(state.trackNameIds[state.trackLevel]);
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                this.image = state.textureManager.c(state.trackNameIds[state.trackLevel]);
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "preracechallenge_otherreward" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("public_mask");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // The four tests run in order and each match overwrites the last. A prize id
                // containing both speed and all ends on itemup_allchip. An id matching none keeps
                // the image already cached, which is public_mask right after the first load.
                if(state.trackPrizeIds[state.trackLevel].contains("speed")) {
                    this.image = state.textureManager.c("itemup_speedchip");
                }

                if(state.trackPrizeIds[state.trackLevel].contains("shield")) {
                    this.image = state.textureManager.c("itemup_shieldchip");
                }

                if(state.trackPrizeIds[state.trackLevel].contains("missile")) {
                    this.image = state.textureManager.c("itemup_missilechip");
                }

                if(state.trackPrizeIds[state.trackLevel].contains("all")) {
                    this.image = state.textureManager.c("itemup_allchip");
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "preracecareer_trackname" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c(state.trackNameIds[state.trackIndex]);
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                this.image = state.textureManager.c(state.trackNameIds[state.trackIndex]);
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "preracecareer_otherreward" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("public_mask");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // Same order and overwrite rule as the challenge reward, but it reads
                // trackRewardIds at trackIndex.
                if(state.trackRewardIds[state.trackIndex].contains("speed")) {
                    this.image = state.textureManager.c("itemup_speedchip");
                }

                if(state.trackRewardIds[state.trackIndex].contains("shield")) {
                    this.image = state.textureManager.c("itemup_shieldchip");
                }

                if(state.trackRewardIds[state.trackIndex].contains("missile")) {
                    this.image = state.textureManager.c("itemup_missilechip");
                }

                if(state.trackRewardIds[state.trackIndex].contains("all")) {
                    this.image = state.textureManager.c("itemup_allchip");
                }

                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

        if(elementName == "challenge_stagecover" && menuName == state.lastMenuName) {
            if(this.image == null) {
                this.image = state.textureManager.c("career_stagecover0");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // Uses challengePage rather than careerPage to pick the cover.
                this.image = state.textureManager.c("career_stagecover" + state.challengePage);
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

    }

    public final void drawPublicHud(p buffer, String sceneName, String elementName, GameState state, LevelState level) {
        // && binds tighter than ||, so this reads as a public_beauty match in the current scene,
        // or isRacingSpecial with the onracing menu. The second case runs whatever elementName is
        // passed and does not check sceneName.
        if(elementName == "public_beauty" && sceneName == state.lastSceneName || this.isRacingSpecial && state.lastMenuName == "onracing") {
            if(this.image == null) {
                this.image = state.textureManager.c("public_b01s");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // An owned beauty swaps in its small picture by number, so selectedBeauty 2 gives
                // public_b02s. An unowned one sends the image already cached: public_b01s after
                // the first load, or the last owned beauty shown since.
                if(level.ownedBeauties[state.selectedBeauty]) {
                    this.image = state.textureManager.c("public_b0" + state.selectedBeauty + "s");
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }

                if(!level.ownedBeauties[state.selectedBeauty]) {
                    buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }
            }
        }

        if(elementName == "public_goldnum" && sceneName == state.lastSceneName) {
            if(this.image == null) {
                this.image = state.textureManager.c("public_goldnum");
                if(this.image != null) this.image.a(false);
            }

            if(this.image != null) {
                // The whole gold strip is sent once, from source x 0 with the size stored by
                // setBounds, not glyph by glyph as in drawGoldCount.
                buffer.a(this.image, 0, this.screenX, this.screenY, this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            }
        }

    }

    /**
     * The advance is (int)(stepWidth * scale * displayWidth) / 1280, cast before the division.
     * stepWidth 40, scale 0.9 and displayWidth 1280 give 46080 / 1280 = 36.
     */
    public final void drawNumber(p buffer, int value, String textureName, String menuName, GameState state, float scale) {
        String digits;
        // Same menu test and first-fetch rule for textureName as the five-argument drawNumber.
        if(state.lastMenuName == menuName) {
            if(this.image == null) {
                this.image = state.textureManager.c(textureName);
            }

            if(this.image != null) {
                digits = Integer.toString(value);
                this.cursorX = this.originX;
                int index;
                for(index = 0; index < digits.length(); ++index) {
                    int digit = digits.charAt(index) - '0';
                    int destX = this.cursorX * state.displayWidth / 1280;
                    int destY = this.originY * state.displayHeight / 800;
                    int destWidth = this.stepWidth * state.displayWidth / 1280;
                    int destHeight = this.stepHeight * state.displayHeight / 800;
                    buffer.a(this.image, this.glyphWidth * digit, destX, destY, this.glyphWidth, this.glyphHeight, destWidth, destHeight, 100);
                    // Only the scaled step moves the cursor here, with no fixed extra gap. A scale
                    // below 1 packs the glyphs tighter than their destination boxes, and a scale
                    // above 1 spreads them apart.
                    this.cursorX += (int) (this.stepWidth * scale * state.displayWidth) / 1280;
                }
            }
        }

    }
}
