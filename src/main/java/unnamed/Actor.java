/*
 * Defines one moving game character: the hero, a regular enemy or a boss-type actor, chosen by
 * sprite id when it is built. init picks the sprite file, kind and base speed. setState stores one
 * of eight movement codes and updates the speeds and the facing flag. setDirection picks the
 * animation action from kind, sprite id, facing and mode. Each tick, updateMovement moves the
 * actor by its state and updateTimer advances the animation frames; the hero also scrolls the
 * shared canvas camera, and enemies bounce off the 400 by 360 field. steerTowards turns a
 * colliding actor toward or away from another by comparing variant.
 */
package unnamed;

import cn.ty.client.GameMain;

public class Actor extends Sprite {
    /**
     * True when the actor faces left. setState sets it for the non-hero kinds only. Paired action
     * sets use the even index when it is set and the next odd index when it is clear.
     */
    boolean flipped;
    /**
     * Movement code 0 to 7, as applied by updateMovement: 0 back (y decreases), 1 front (y
     * increases), 2 left, 3 right, 4 back-left, 5 back-right, 6 front-left, 7 front-right.
     */
    byte state;
    /**
     * Animation mode read by setDirection. Modes 0, 1, 2 and 4 select action sets. Mode 2 plays
     * one cycle and then returns to queuedDirection, and mode 3 reverts to 0 after 15 seconds in
     * updateTimer.
     */
    byte direction;
    /**
     * Mode restored by updateTimer when a mode-2 animation finishes its last frame.
     */
    byte queuedDirection;
    byte kind; // 0: 主角；1：小怪；2：BOSS

    // 主角
    byte variant;
    /**
     * Per-tick step sizes, reset from baseSpeed by init and setState, so a later baseSpeed change
     * takes effect only on the next state change.
     */
    int horizontalSpeed = 5;
    int verticalSpeed = 5;

    /**
     * Collision box relative to the actor. init builds it only for kind 1, so it stays null for
     * the hero and boss kinds.
     */
    Rect hitbox;
    /**
     * Straight-line step; diagonals use baseSpeed - 1. For sprite 10, setDirection rewrites it to
     * 8 or 2.
     */
    int baseSpeed;
    /**
     * Shared canvas: the hero writes its cameraX and cameraY, and the movement bounds read
     * topMargin from it.
     */
    FishGameCanvas canvas = GameMain.canvas;
    /**
     * Static, so every Actor shares one instance; init reads the margin of entries[0] from it.
     */
    static GameData gameData = new GameData();

    /**
     * Start time in milliseconds for the 15-second mode-3 timeout; this class reads it but never
     * assigns it.
     */
    long stateStartTime;

    // 构造方法
    public Actor(int id, int type) {
        // init switches on spriteId and sets kind, so it runs only after super(id) and after
        // variant is stored.
        super(id);
        variant = (byte) type;
        this.init();
    }

    /**
     * Sprite ids 0 to 12 each fix the sprite file, kind and baseSpeed: 0 is the hero at 7, 1 to 7
     * are kind 1 at 2, 8 is kind 1 at 6, and 9 to 12 are kind 2 at 8. Any other id leaves
     * spriteFile empty, kind 0 and baseSpeed 0.
     */
    void init() {
        String spriteFile = "";

        switch (spriteId) {
            case 0: // 男主
                spriteFile = "hero";
                kind = 0;
                baseSpeed = 7;
                break;
            case 1:
                spriteFile = "enemy1";
                kind = 1;
                baseSpeed = 2;
                break;
            case 2:
                spriteFile = "enemy2";
                kind = 1;
                baseSpeed = 2;
                break;
            case 3:
                spriteFile = "enemy3";
                kind = 1;
                baseSpeed = 2;
                break;
            case 4:
                spriteFile = "enemy4";
                kind = 1;
                baseSpeed = 2;
                break;
            case 5:
                spriteFile = "enemy5";
                kind = 1;
                baseSpeed = 2;
                break;
            case 6:
                spriteFile = "enemy6";
                kind = 1;
                baseSpeed = 2;
                break;
            case 7:
                spriteFile = "enemy7";
                kind = 1;
                baseSpeed = 2;
                break;
            case 8:
                spriteFile = "enemy8";
                kind = 1;
                baseSpeed = 6;
                break;
            case 9:
                spriteFile = "boss2";
                kind = 2;
                baseSpeed = 8;
                break;
            case 10:
                spriteFile = "boss3";
                kind = 2;
                baseSpeed = 8;
                break;
            case 11:
                spriteFile = "boss1";
                kind = 2;
                baseSpeed = 8;
                break;
            case 12: // 公主
                spriteFile = "gongzhu";
                kind = 2;
                baseSpeed = 8;
                break;
        }

        // Both speeds start at baseSpeed; setState lowers them by one for diagonal codes.
        horizontalSpeed = verticalSpeed = baseSpeed;

        // Sprite 9 passes a second argument that appends ";boss2-1" to its own name; every other
        // id passes its name for both arguments.
        if (spriteId == 9) {
            load(spriteFile, spriteFile + ";" + "boss2-1");
        } else {
            load(spriteFile, spriteFile);
        }

        // The enemy box is 30 by 24 centred on the origin and grown by the margin on every side;
        // with margin 3 it becomes Rect(-18, -15, 36, 30).
        if (kind == 1) {
            hitbox = new Rect(-15 - gameData.entries[0].margin, -12 - gameData.entries[0].margin,
                    30 + gameData.entries[0].margin * 2, 24 + gameData.entries[0].margin * 2);
        }
    }

    /**
     * Repeating the current state returns at once, so frameIndex is not reset and the running
     * animation continues. A new state sets the speeds by whether it is straight (0 to 3, where
     * state / 4 is 0) or diagonal (4 to 7); for example, baseSpeed 2 gives 2 straight and 1
     * diagonal.
     */
    public void setState(byte state) {
        if (this.state == state) {
            return;
        }

        this.state = state;

        if ((state / 4) == 0) {
            horizontalSpeed = verticalSpeed = baseSpeed;
        } else {
            horizontalSpeed = verticalSpeed = baseSpeed - 1;
        }

        // Codes 0 and 1 move only vertically, so they keep the current facing and action. From 2
        // up, the even codes 2, 4 and 6 move left and the odd codes 3, 5 and 7 move right.
        if (state > 1) {
            // The hero's flipped flag is not changed here, so its action follows whatever facing
            // it already has.
            if (kind == 0) { // 主角
                if (flipped) {
                    setAction(variant * 2);
                } else {
                    setAction(variant * 2 + 1);
                }
            } else if (kind == 2) {// boss
                // For kind 2 the flag is set and setDirection re-runs with the unchanged mode.
                // setDirection skips its early return for kind 2, so the new facing reaches the
                // action.
                if (state % 2 == 0) {
                    flipped = true;
                } else {
                    flipped = false;
                }
                setDirection(direction);
            } else { // 其他敌人
                if (state % 2 == 0) {
                    flipped = true;
                    setAction(0);
                } else {
                    flipped = false;
                    setAction(1);
                }
            }
        }

        // Any real state change restarts the current animation from its first frame.
        frameIndex = 0;
    }

    /**
     * Stores the mode and picks an action index from kind, spriteId and flipped. Kind 2 skips the
     * early return so that setState can refresh its facing; other kinds ignore a repeated mode.
     */
    void setDirection(byte nextDirection) {
        if (direction == nextDirection && kind != 2) {
            return;
        }

        direction = nextDirection;
        // Modes 0, 1, 2 and 4 have cases. Mode 3 and any other value store the direction and reset
        // frameIndex without changing the action.
        switch (direction) {
            case 0:
                if (kind == 0) { // 主角
                    if (flipped) {
                        setAction(variant * 2);
                    } else {
                        setAction(variant * 2 + 1);
                    }
                } else if (kind == 1) { // 敌人
                    if (flipped) {
                        setAction(0);
                    } else {
                        setAction(1);
                    }
                } else if (kind == 2) { // boss
                    // Sprite 9 has one action per mode whatever its facing: 1 in mode 0, 0 in mode
                    // 1, 2 in mode 2 and 3 in mode 4.
                    if (spriteId == 9) {
                        setAction(1);
                    } else if (spriteId == 10) {
                        if (flipped) {
                            setAction(2);
                        } else {
                            setAction(3);
                        }
                        // Sprite 10 rewrites baseSpeed per mode: 8 in modes 0 and 2, and 2 in
                        // modes 1 and 4. horizontalSpeed and verticalSpeed pick it up only on the
                        // next setState.
                        baseSpeed = 8;
                    } else if (spriteId == 11) {
                        if (flipped) {
                            setAction(0);
                        } else {
                            setAction(1);
                        }
                    } else if (spriteId == 12) { // 公主
                        if (flipped) {
                            setAction(0);
                        } else {
                            setAction(1);
                        }
                    }
                }

                break;
            case 1:
                // Mode 1 tests spriteId rather than kind, so only the hero (id 0) and sprites 9 to
                // 12 change action; enemies 1 to 8 keep their current action.
                if (spriteId == 0) { // 主角
                    if (flipped) {
                        setAction(variant * 2);
                    } else {
                        setAction(variant * 2 + 1);
                    }
                } else if (spriteId == 9) {
                    setAction(0);
                } else if (spriteId == 10) {
                    if (flipped) {
                        setAction(0);
                    } else {
                        setAction(1);
                    }
                    baseSpeed = 2;
                } else if (spriteId == 11) {
                    // Sprite 11 uses actions 4 and 5 here, and 6 and 7 in mode 4.
                    if (flipped) {
                        setAction(4);
                    } else {
                        setAction(5);
                    }
                } else if (spriteId == 12) { // 公主 
                    if (flipped) {
                        setAction(0);
                    } else {
                        setAction(1);
                    }
                }
                break;
            case 2:
                // The hero's mode-2 set sits 14 indices after its walking pair. For example,
                // variant 3 uses 6 or 7 in modes 0 and 1, and 20 or 21 here.
                if (kind == 0) { // 主角
                    if (flipped) {
                        setAction(variant * 2 + 14);
                    } else {
                        setAction(variant * 2 + 15);
                    }
                } else if (kind == 1) { // 敌人
                    if (flipped) {
                        setAction(2);
                    } else {
                        setAction(3);
                    }
                } else if (kind == 2) { // boss
                    if (spriteId == 9) {
                        setAction(2);
                    } else if (spriteId == 10) {
                        if (flipped) {
                            setAction(2);
                        } else {
                            setAction(3);
                        }
                        baseSpeed = 8;
                    } else if (spriteId == 11) {
                        if (flipped) {
                            setAction(2);
                        } else {
                            setAction(3);
                        }
                    }
                }
                break;
            // Mode 4 also tests spriteId only, so only sprites 9 to 12 get actions for it.
            case 4:
                if (spriteId == 9) {
                    setAction(3);
                } else if (spriteId == 10) {
                    if (flipped) {
                        setAction(4);
                    } else {
                        setAction(5);
                    }
                    baseSpeed = 2;
                } else if (spriteId == 11) {
                    if (flipped) {
                        setAction(6);
                    } else {
                        setAction(7);
                    }
                } else if (spriteId == 12) {
                    if (flipped) {
                        setAction(0);
                    } else {
                        setAction(1);
                    }
                }
                break;
        }

        // Runs even when no case matched, so a mode change always restarts the animation.
        frameIndex = 0;
    }

    /**
     * Applies one tick of motion for the current state. The hero is kept inside x from 0 to 400
     * and y from its top limit to 360 - pivotY, and it drags the canvas camera near a screen edge.
     * Enemies and bosses move without limits and then pick a new state if they left the field.
     */
    void updateMovement() {
        switch (kind) {
            case 0: // 主角
                switch (state) {
                    case 1: // 前
                        // Moving front, y may grow only while y + verticalSpeed stays at or under
                        // 360 - pivotY.
                        if (y + verticalSpeed <= 360 - pivotY) {
                            y += verticalSpeed;
                        }

                        // The camera follows the hero by the same step. cameraY stays below 168
                        // here and never drops below 0 in the back cases.
                        if (y + canvas.cameraY > 180 && canvas.cameraY + verticalSpeed < 168) {
                            canvas.cameraY += verticalSpeed;
                        }
                        break;
                    case 0: // 后
                        // The player can go 20 above the top margin plus its hit height. The check
                        // uses the position before the move, so one step may overshoot by up to
                        // verticalSpeed.
                        if (y >= canvas.topMargin + hitHeight - 20) {
                            y -= verticalSpeed;
                        }

                        if (y - canvas.cameraY < 60 && canvas.cameraY - verticalSpeed >= 0) {
                            canvas.cameraY -= verticalSpeed;
                        }
                        break;
                    case 3: // 右
                        // The hero's x plus pivotX may reach 400 but not pass it. With x 380,
                        // speed 7 and pivotX 15 the sum is 402, so the hero stays put; the move is
                        // all or nothing, never a shorter step.
                        if (x + horizontalSpeed + pivotX <= 400) {
                            x += horizontalSpeed;
                        }

                        // cameraX is kept below 80 (240 - 160) when moving right, and at 0 or
                        // above when moving left.
                        if (x + canvas.cameraX > 214 && canvas.cameraX + horizontalSpeed < 240 - 160) {
                            canvas.cameraX += horizontalSpeed;
                        }
                        break;
                    case 2: // 左
                        // The left edge is x 0. With x 3 and speed 7, 3 - 7 is negative, so the
                        // hero does not move.
                        if (x - horizontalSpeed >= 0) {
                            x -= horizontalSpeed;
                        }

                        if (x - canvas.cameraX < 106 && canvas.cameraX - horizontalSpeed >= 0) {
                            canvas.cameraX -= horizontalSpeed;
                        }
                        break;
                    // Each diagonal case repeats the horizontal and vertical checks of the
                    // straight cases, and each axis is blocked on its own. A hero at a wall
                    // therefore still slides along the other axis.
                    case 5: // 后右
                        if (x + horizontalSpeed <= 400 - pivotX) {
                            x += horizontalSpeed;
                        }

                        if (x + canvas.cameraX > 214 && canvas.cameraX + horizontalSpeed < 240 - 160) {
                            canvas.cameraX += horizontalSpeed;
                        }

                        if (y >= canvas.topMargin + hitHeight - 20) {
                            y -= verticalSpeed;
                        }

                        if (y - canvas.cameraY < 60 && canvas.cameraY - verticalSpeed >= 0) {
                            canvas.cameraY -= verticalSpeed;
                        }
                        break;
                    case 6: // 前左
                        if (x - horizontalSpeed >= 0) {
                            x -= horizontalSpeed;
                        }

                        if (x - canvas.cameraX < 106 && canvas.cameraX - horizontalSpeed >= 0) {
                            canvas.cameraX -= horizontalSpeed;
                        }

                        if (y + verticalSpeed <= 360 - pivotY) {
                            y += verticalSpeed;
                        }

                        if (y + canvas.cameraY > 180 && canvas.cameraY + verticalSpeed < 168) {
                            canvas.cameraY += verticalSpeed;
                        }
                        break;
                    case 7: // 前右
                        if (x + horizontalSpeed <= 400 - pivotX) {
                            x += horizontalSpeed;
                        }

                        if (x + canvas.cameraX > 214 && canvas.cameraX + horizontalSpeed < 240 - 160) {
                            canvas.cameraX += horizontalSpeed;
                        }

                        if (y + verticalSpeed <= 360 - pivotY) {
                            y += verticalSpeed;
                        }

                        if (y + canvas.cameraY > 180 && canvas.cameraY + verticalSpeed < 168) {
                            canvas.cameraY += verticalSpeed;
                        }
                        break;
                    case 4: // 后左
                        if (x - horizontalSpeed >= 0) {
                            x -= horizontalSpeed;
                        }

                        if (x - canvas.cameraX < 106 && canvas.cameraX - horizontalSpeed >= 0) {
                            canvas.cameraX -= horizontalSpeed;
                        }

                        if (y >= canvas.topMargin + hitHeight - 20) {
                            y -= verticalSpeed;
                        }

                        if (y - canvas.cameraY < 60 && canvas.cameraY - verticalSpeed >= 0) {
                            canvas.cameraY -= verticalSpeed;
                        }
                        break;
                }
                break;
            case 1: // 敌人
            case 2: // boss
                // Enemies and bosses move first and are corrected afterwards, so for one tick they
                // can be past an edge.
                switch (state) {
                    case 0: // 后
                        y -= verticalSpeed;
                        break;
                    case 1: // 前
                        y += verticalSpeed;
                        break;
                    case 2: // 左
                        x -= horizontalSpeed;
                        break;
                    case 3: // 右
                        x += horizontalSpeed;
                        break;
                    case 4: // 后左
                        x -= horizontalSpeed;
                        y -= verticalSpeed;
                        break;
                    case 5: // 后右
                        x += horizontalSpeed;
                        y -= verticalSpeed;
                        break;
                    case 6: // 前左
                        x -= horizontalSpeed;
                        y += verticalSpeed;
                        break;
                    case 7: // 前右
                        x += horizontalSpeed;
                        y += verticalSpeed;
                        break;
                }

                // 冒出屏幕换方向
                if (x < 0) {
                    // Past the left edge the new code is always odd, which setState treats as
                    // right-facing; past the right edge it is always even, which is left-facing.
                    // The right test looks one step ahead and includes hitWidth: with x 370,
                    // hitWidth 28 and speed 2 the sum is 400, which is not over 400, but at x 372
                    // it is 402. Only one edge is handled per tick, checked in the order left,
                    // right, top, bottom.
                    setState((byte) (GameUtil.randomRange(1, 4) * 2 + 1));
                } else if (x + hitWidth + horizontalSpeed > 400) {
                    setState((byte) (GameUtil.randomRange(1, 4) * 2));
                } else if (y < canvas.topMargin) {
                    // Math.abs keeps the remainder in 0 to 2 even if nextRandom returns a negative
                    // value. From the top the choice is 1, 6 or 7, all of which increase y; from
                    // the bottom it is 0, 4 or 5, all of which decrease y.
                    switch (Math.abs(GameUtil.nextRandom() % 3)) {
                        case 0:
                            setState((byte) 1);
                            break;
                        case 1:
                            setState((byte) 6);
                            break;
                        case 2:
                            setState((byte) 7);
                            break;
                    }
                } else if (y + hitHeight > 360) {
                    switch (Math.abs(GameUtil.nextRandom() % 3)) {
                        case 0:
                            setState((byte) 0);
                            break;
                        case 1:
                            setState((byte) 4);
                            break;
                        case 2:
                            setState((byte) 5);
                            break;
                    }
                }

                // Independently of the edges, a random roll can replace the state with a code from
                // randomRange(0, 8). This may override an edge correction made just above.
                if (GameUtil.randomRange(0, 30) == 1) {
                    setState((byte) GameUtil.randomRange(0, 8));
                }
                break;
        }
    }

    /**
     * Advances the animation by one frame per call, and calls refreshFrame every time, even when
     * the action has no frames.
     */
    void updateTimer() {
        if (currentAction.frameTotal != 0) {
            frameIndex++;

            // When the last frame has played, mode 2 hands back to queuedDirection, so it plays
            // one cycle; the other modes loop from frame 0.
            if (frameIndex == currentAction.frameTotal) {
                if (direction == 2) {
                    setDirection(queuedDirection);
                }

                frameIndex = 0;
            }

            // 状态3持续15秒后恢复为0
            if (direction == 3) {
                // Compares wall-clock time with stateStartTime. Once 15000 ms have passed,
                // direction is set to 0 directly rather than through setDirection, so the action
                // is neither changed nor restarted. The check runs only while the action has
                // frames.
                if ((System.currentTimeMillis() - stateStartTime) >= 15000) {
                    direction = 0;
                }
            }
        }

        refreshFrame();
    }

    // 根据与目标的相对位置改变移动方向
    void steerTowards(Actor npc) {
        // Does nothing unless the hitbox overlaps the other actor. hitbox is set only for kind 1,
        // so other kinds pass null to collidesWith.
        if (!collidesWith(hitbox, npc)) {
            return;
        }

        // Each axis gets exactly one flag. The comparisons use strict greater-than, so an equal x
        // counts as left and an equal y as front.
        boolean isLeft = false, isRight = false, isFront = false, isBack = false;

        if (x > npc.x) {
            isRight = true;
        } else {
            isLeft = true;
        }

        if (y > npc.y) {
            isBack = true;
        } else {
            isFront = true;
        }

        // A higher variant moves toward npc; otherwise the actor moves away. For example, with
        // this actor at (100, 50), npc at (80, 40) and variant 2 against 1, isRight and isBack
        // give state 4, which lowers both x and y toward npc. A variant of 1 or less would give
        // state 7, which moves away.
        if (variant > npc.variant) {
            if (isRight) {
                if (isBack) {
                    setState((byte) 4);
                } else if (isFront) {
                    setState((byte) 6);
                } else {
                    setState((byte) 2);
                }
            } else if (isLeft) {
                if (isBack) {
                    setState((byte) 5);
                } else if (isFront) {
                    setState((byte) 7);
                } else {
                    setState((byte) 3);
                }
            } else if (isBack) {
                setState((byte) 0);
            } else if (isFront) {
                setState((byte) 1);
            }
        } else {
            if (isRight) {
                if (isBack) {
                    setState((byte) 7);
                } else if (isFront) {
                    setState((byte) 5);
                } else {
                    setState((byte) 3);
                }
            } else if (isLeft) {
                if (isBack) {
                    setState((byte) 6);
                } else if (isFront) {
                    setState((byte) 4);
                } else {
                    setState((byte) 2);
                }
            } else if (isBack) {
                setState((byte) 1);
            } else if (isFront) {
                setState((byte) 0);
            }
        }
    }

    // 恢复朝向对应的动作
    void resumeDirection() {
        // Only kinds 0 and 1 get an action here; kind 2 is left unchanged. Unlike setState and
        // setDirection, this does not reset frameIndex.
        if (kind == 0) {
            if (flipped) {
                setAction(variant * 2);
            } else {
                setAction(variant * 2 + 1);
            }
        } else if (kind == 1) {
            if (flipped) {
                setAction(0);
            } else {
                setAction(1);
            }
        }
    }
}
