/*
 * Scales a row layout from design units to the display and, on each call, passes graphics.a a
 * texture for each cell of the row. setLayout must run first, because the draw methods only read
 * screenX, screenY, screenWidth, screenHeight, srcWidth, srcHeight and cellSpacing that it stores.
 * Cell n always sits at screenX + n * cellSpacing on the same screenY. drawSlots and drawStack
 * share the overlay and frame fields, which are first fetched from state.textureManager by
 * whichever of them runs first. drawActiveItems keeps its own four icon fields and refetches them
 * on each call from state.selectedBeauty and state.selectedChip.
 */
package com.selnevia.screen;

import com.selnevia.state.GameState;
import com.threed.jpct.az;
import com.threed.jpct.p;

/**
 * Row of equal-sized cells laid out from one left edge, with a fixed step of cellSpacing between
 * cells. Every draw method below draws only for the menu currently recorded in state.lastMenuName.
 */
public final class PowerupHud extends ButtonWidget {
    /**
     * Goes to graphics.a at cell selectedSlot in drawSlots, and at cells 0 to count - 1 in
     * drawStack. It is fetched together with frame, so once either field is non-null, later
     * textureName arguments to either method are ignored.
     */
    public az overlay = null;

    /**
     * Goes to graphics.a once per cell, before the overlay. While it is null, drawSlots and
     * drawStack make no graphics.a calls at all, even if overlay was found.
     */
    public az frame = null;

    /**
     * Set to its "public_" texture by the first-fetch block, then overwritten on each matching
     * call by the texture chosen for the current selectedChip. If that fetch returns null, the
     * next call runs the first-fetch block again.
     */
    public az speedIcon = null;

    /**
     * Used at cell 1 and reassigned only when selectedBeauty is 1 or more, so at selectedBeauty 0
     * it keeps whatever texture an earlier call left in it.
     */
    public az shieldIcon = null;

    /**
     * Used at cell 2 and reassigned only when selectedBeauty is 2 or 3.
     */
    public az missileIcon = null;

    /**
     * Used at cell 3 and reassigned only when selectedBeauty is 3.
     */
    public az mineIcon = null;

    public az spareIcon = null;

    /**
     * Converts design units to screen pixels. Horizontal values are scaled by state.displayWidth /
     * this.designWidth and vertical values by state.displayHeight / this.designHeight. Multiplying
     * before dividing keeps precision until the final integer truncation. For example, displayWidth
     * 1280, this.designWidth 800 and designX 100 give screenX 160. A zero this.designWidth or
     * this.designHeight throws ArithmeticException.
     */
    public final void setLayout(int designX, int designY, int cellWidth, int cellHeight,
                                int srcWidth, int srcHeight, GameState state, int itemSpacing) {
        this.screenX = (state.displayWidth * designX) / this.designWidth;
        // The vertical scale works the same way: displayHeight 720, designHeight 480 and designY
        // 40 give screenY 60. Truncation drops fractions, so displayWidth 1280, designWidth 800
        // and a value of 33 give 52, not 52.8.
        this.screenY = (state.displayHeight * designY) / this.designHeight;
        // The cell size is in design units too: the field this.designWidth, the reference width,
        // is the divisor.
        this.screenWidth = (state.displayWidth * cellWidth) / this.designWidth;
        this.screenHeight = (state.displayHeight * cellHeight) / this.designHeight;
        // The source size is stored as given, without scaling, and is passed unchanged with each
        // cell.
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        // itemSpacing becomes the horizontal step between cells, so cell n starts at screenX + n *
        // cellSpacing.
        this.cellSpacing = (state.displayWidth * itemSpacing) / this.designWidth;
    }

    /**
     * Draws slotCount frames, then one overlay on cell selectedSlot. Only counts of 3, 4 and 10
     * are handled; any other count draws nothing. selectedSlot is not checked against slotCount,
     * so it can place the overlay outside the frames. For example, screenX 100, cellSpacing 60
     * and selectedSlot 2 put the overlay at x 220.
     */
    public final void drawSlots(p graphics, String menuName,
                                int slotCount, int selectedSlot, String textureName, String background, GameState state) {
        // The fetch runs only while both shared fields are null, so it is retried on each call
        // until state.textureManager.c returns something for either name. After that, no call of
        // drawSlots or drawStack fetches either field again, whatever names later calls pass.
        if (this.overlay == null && this.frame == null) {
            this.overlay = state.textureManager.c(textureName);
            if (this.overlay != null) this.overlay.a(false);
            this.frame = state.textureManager.c(background);
            if (this.frame != null) this.frame.a(false);
        }
        // Only frame gates the calls. overlay is passed to graphics.a as it is.
        if (this.frame != null) {
            // == compares String references, so menuName must be the same object as
            // state.lastMenuName. Equal literals are shared by the JVM and match, but equal text
            // built at run time does not.
            if (menuName == state.lastMenuName) {
                // Four cells use frame offsets 0, 1, 2 and 3 times cellSpacing. With screenX 100
                // and cellSpacing 60 they start at 100, 160, 220 and 280, and selectedSlot 3 puts
                // the overlay at 280.
                if (slotCount == 4) {
                    graphics.a(this.frame, 0, this.screenX, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + 2 * this.cellSpacing, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + 3 * this.cellSpacing, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    // The overlay call comes after all frames of the row and uses the same size
                    // arguments as a frame cell.
                    graphics.a(this.overlay, 0, this.screenX + selectedSlot * this.cellSpacing, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }
                // With three cells the pattern stops at offset 2, so with the values above the
                // frames end at 220. selectedSlot 3 would still put the overlay at 280, past the
                // last frame.
                if (slotCount == 3) {
                    graphics.a(this.frame, 0, this.screenX, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + 2 * this.cellSpacing, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.overlay, 0, this.screenX + selectedSlot * this.cellSpacing, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }
                // Ten cells use offsets 0 to 9, so the last frame starts at screenX + 9 *
                // cellSpacing, which is 640 with screenX 100 and cellSpacing 60. The three count
                // checks are separate ifs on one value, so at most one of them matches.
                if (slotCount == 10) {
                    graphics.a(this.frame, 0, this.screenX, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 3, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 4, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 5, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 6, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 7, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 8, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 9, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    // A negative selectedSlot puts the overlay left of screenX. For example, -1
                    // gives 40 with the values above.
                    graphics.a(this.overlay, 0, this.screenX + selectedSlot * this.cellSpacing, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                }
            }
        }
    }

    /**
     * Always passes twelve frames, at offsets 0 to 11 times cellSpacing, then one overlay for each
     * of the first count cells. It uses the same shared overlay and frame fields and the same
     * fetch rule as drawSlots. A count of zero or less gives frames only. A count above 12 places
     * overlays past the last frame; for example, 14 reaches offset 13.
     */
    public final void drawStack(p graphics, String menuName,
                                int count, String textureName, String background, GameState state) {
        // This is the same first-fetch block as in drawSlots. If drawSlots already set either
        // field, textureName and background are ignored here.
        if (this.overlay == null && this.frame == null) {
            this.overlay = state.textureManager.c(textureName);
            if (this.overlay != null) this.overlay.a(false);
            this.frame = state.textureManager.c(background);
            if (this.frame != null) this.frame.a(false);
        }
        // Unlike drawSlots, the frame and menu checks form one condition. When either fails, no
        // graphics.a call is made.
        if (this.frame != null &&
                menuName == state.lastMenuName) {
            graphics.a(this.frame, 0, this.screenX, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 3, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 4, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 5, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 6, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 7, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 8, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 9, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            // The last two frames, at offsets 10 and 11, make the fixed row twelve cells long.
            // With screenX 100 and cellSpacing 60 the last one starts at 760.
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 10, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            graphics.a(this.frame, 0, this.screenX + this.cellSpacing * 11, this.screenY,
                    this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
            // Counts down from count to 1 and places the overlay at cell count - 1 each time, so
            // cells are visited from right to left. For count 3, screenX 100 and cellSpacing 60,
            // the overlays go to 220, 160 and then 100. The loop changes only the local copy of
            // count.
            while (count > 0) {
                graphics.a(this.overlay, 0, this.screenX + (count - 1) * this.cellSpacing, this.screenY,
                        this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                count--;
            }
        }
    }

    /**
     * Shows selectedBeauty + 1 icons in the order speed, shield, missile, mine. selectedChip picks
     * the one icon drawn with its "public_" texture; the others use "itemup_un" textures. A
     * selectedBeauty outside 0..3, or a selectedChip greater than selectedBeauty, draws nothing.
     */
    public final void drawActiveItems(p graphics, String menuName, GameState state) {
        // This first-fetch block is keyed on speedIcon alone. It runs on the first call and again
        // after any call that left speedIcon null, and it then overwrites the other three fields
        // even if they are set.
        if (this.speedIcon == null) {
            this.speedIcon = state.textureManager.c("public_speed");
            if (this.speedIcon != null) this.speedIcon.a(false);
            this.shieldIcon = state.textureManager.c("public_shield");
            if (this.shieldIcon != null) this.shieldIcon.a(false);
            this.missileIcon = state.textureManager.c("public_missile");
            if (this.missileIcon != null) this.missileIcon.a(false);
            this.mineIcon = state.textureManager.c("public_mine");
            if (this.mineIcon != null) this.mineIcon.a(false);
        }
        // A null speedIcon skips everything. The other three fields are not checked and go to
        // graphics.a as they are.
        if (this.speedIcon != null) {
            if (menuName == state.lastMenuName) {
                // selectedBeauty sets how many cells are used (its value + 1), and selectedChip
                // sets which of them takes a "public_" texture. For 0, the chip value is not read.
                if (state.selectedBeauty == 0) {
                    // Each branch refetches its textures on each call and overwrites the fields.
                    // These refetched textures do not get the a(false) call that the first-fetch
                    // block makes.
                    this.speedIcon = state.textureManager.c("public_speed");
                    graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                            this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                } else if (state.selectedBeauty == 1) {
                    // Two cells: chip 0 puts public_speed at screenX and itemup_unshield at
                    // screenX + cellSpacing. Chip 1 swaps which of the two uses its "public_"
                    // texture.
                    if (state.selectedChip == 0) {
                        this.speedIcon = state.textureManager.c("public_speed");
                        this.shieldIcon = state.textureManager.c("itemup_unshield");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    } else if (state.selectedChip == 1) {
                        this.speedIcon = state.textureManager.c("itemup_unspeed");
                        this.shieldIcon = state.textureManager.c("public_shield");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    }
                } else if (state.selectedBeauty == 2) {
                    // Three cells. For example, chip 1 with screenX 100 and cellSpacing 60 puts
                    // itemup_unspeed at 100, public_shield at 160 and itemup_unmissile at 220.
                    if (state.selectedChip == 0) {
                        this.speedIcon = state.textureManager.c("public_speed");
                        this.shieldIcon = state.textureManager.c("itemup_unshield");
                        this.missileIcon = state.textureManager.c("itemup_unmissile");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.missileIcon, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    } else if (state.selectedChip == 1) {
                        this.speedIcon = state.textureManager.c("itemup_unspeed");
                        this.shieldIcon = state.textureManager.c("public_shield");
                        this.missileIcon = state.textureManager.c("itemup_unmissile");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.missileIcon, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    } else if (state.selectedChip == 2) {
                        this.speedIcon = state.textureManager.c("itemup_unspeed");
                        this.shieldIcon = state.textureManager.c("itemup_unshield");
                        this.missileIcon = state.textureManager.c("public_missile");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.missileIcon, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    }
                } else if (state.selectedBeauty == 3) {
                    // Four cells. This is the only case that uses mineIcon, and chip 3 is the only
                    // value that gives it public_mine, at screenX + 3 * cellSpacing.
                    if (state.selectedChip == 0) {
                        this.speedIcon = state.textureManager.c("public_speed");
                        this.shieldIcon = state.textureManager.c("itemup_unshield");
                        this.missileIcon = state.textureManager.c("itemup_unmissile");
                        this.mineIcon = state.textureManager.c("itemup_unmine");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.missileIcon, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.mineIcon, 0, this.screenX + this.cellSpacing * 3, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    } else if (state.selectedChip == 1) {
                        this.speedIcon = state.textureManager.c("itemup_unspeed");
                        this.shieldIcon = state.textureManager.c("public_shield");
                        this.missileIcon = state.textureManager.c("itemup_unmissile");
                        this.mineIcon = state.textureManager.c("itemup_unmine");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.missileIcon, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.mineIcon, 0, this.screenX + this.cellSpacing * 3, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    } else if (state.selectedChip == 2) {
                        this.speedIcon = state.textureManager.c("itemup_unspeed");
                        this.shieldIcon = state.textureManager.c("itemup_unshield");
                        this.missileIcon = state.textureManager.c("public_missile");
                        this.mineIcon = state.textureManager.c("itemup_unmine");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.missileIcon, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.mineIcon, 0, this.screenX + this.cellSpacing * 3, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    } else if (state.selectedChip == 3) {
                        // With chip 3, each of the first three cells takes its itemup_un texture.
                        this.speedIcon = state.textureManager.c("itemup_unspeed");
                        this.shieldIcon = state.textureManager.c("itemup_unshield");
                        this.missileIcon = state.textureManager.c("itemup_unmissile");
                        this.mineIcon = state.textureManager.c("public_mine");
                        graphics.a(this.speedIcon, 0, this.screenX, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.shieldIcon, 0, this.screenX + this.cellSpacing * 1, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.missileIcon, 0, this.screenX + this.cellSpacing * 2, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                        graphics.a(this.mineIcon, 0, this.screenX + this.cellSpacing * 3, this.screenY,
                                this.srcWidth, this.srcHeight, this.screenWidth, this.screenHeight, 100);
                    }
                }
            }
        }
    }
}
