/**
 * Drives the game loop each tick: it updates the item menu, steps the game when the menu is back
 * on its first item and ready, refreshes the display, then moves Game.state forward through a
 * switch of numbered states. handleKeys runs separately and maps keypad codes to mode and display
 * toggles, board moves, bets and the OK key. okRequested and started carry over between ticks:
 * state 13 clears them, while handleKeys and state 42 set them. State -1 is the idle state where
 * tick does nothing and reports true, and state 44 leads back to it.
 */
public final class StateController {

    //Static methods

    public static boolean tick(int i) {
        if (Game.state != -1) {
            inputState.update(i);
            // The game only steps when the routine is back on its first item and reports ready. The
            // display and state machine still advance every tick.
            if (inputState.currentIndex == 0 && inputState.isReady()) {
                Game.step(i);
            }
            Display.updateDisplay(i);
            advanceState(i);
        }
        if (Game.state == -1) {
            return true;
        }
        return false;
    }

    public static void playSound(int id, int[][] queue) {
        Sound.play(id, queue);
    }

    /**
     * Each branch sets the state for later ticks; states with no case here, and cases whose
     * conditions fail, keep their state until another call changes it.
     */
    private static void advanceState(int i) {
        switch (Game.state) {
        case 22: 
        case 27: 
        case 32: 
        case 37: 
            // Any stage from 1 to 6 becomes 7; other stages are left as they are.
            switch (Settings.stage) {
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
                Settings.stage = 7;
                break;
            }

        // Cases 22, 27, 32 and 37 have no break and fall through into this default, so it must
        // stay directly after them.
        default: {
            break;
        }

        case 11: {
            Game.state = 12;
            break;
        }

        // Clears the input flags and name text on every tick spent here, and moves to 14 only once
        // Display.pendingCount reaches 0.
        case 13: {
            Display.paused = true;
            okRequested = false;
            started = false;
            Display.nameText = "";
            Display.nameBuffer = "";
            Display.setMenuShown(false);
            if (Display.pendingCount == 0) {
                Game.state = 14;
                break;
            }
            break;
        }

        case 20: {
            Display.busy = true;
            Display.ready = true;
            if (Game.playerA.human) {
                inputState.handleKey((byte)0);
            }
            // A positive lead of pile 81 over pile 80 goes straight to 21. Otherwise nextState
            // decides, and both piles are released only when it chooses a state other than 21.
            Pile first = Game.pileAt(80);
            Pile second = Game.pileAt(81);
            int lead = second.size - first.size;
            if (lead > 0) {
                Game.state = 21;
            } else {
                Game.state = Game.nextState(21);
                if (Game.state != 21) {
                    second.release();
                    first.release();
                }
            }
            break;
        }

        case 23: {
            Game.state = Game.nextState(24);
            break;
        }

        case 25: {
            // States 25, 30 and 35 wait for Presses.check with codes 3, 4 and 5. When peekState
            // returns 108 they skip to 29, 34 or 41 instead of 26, 31 or 36.
            if (Presses.check(i, 3)) {
                Game.state = Game.peekState() == 108 ? 29 : 26;
            }
            break;
        }

        case 28: {
            Game.state = Game.nextState(29);
            break;
        }

        case 30: {
            if (Presses.check(i, 4)) {
                Game.state = Game.peekState() == 108 ? 34 : 31;
            }
            break;
        }

        case 33: {
            Game.state = Game.nextState(34);
            break;
        }

        case 35: {
            if (Presses.check(i, 5)) {
                Game.state = Game.peekState() == 108 ? 41 : 36;
            }
            break;
        }

        case 38: {
            Game.state = Game.nextState(39);
            break;
        }

        case 40: {
            // resetRound runs on every tick spent in this state, and the state only moves on once
            // playerA's count is 2.
            Display.resetRound();

            if (Game.playerA.count == 2) {
                inputState.handleKey((byte)5);
                Game.state = Game.afterMenu();
            }
            break;
        }

        case 15: {
            // States 15 and 17 mirror each other. In 15, a human playerA sets placeX and placeY
            // and moves on at once. In 17, a non-human playerA does the same. The other side sets
            // shadeX and shadeY and waits until handleTurn returns true.
            if (Game.playerA.human) {
                inputState.selectSaved(0);
                Display.placeX[0] = 1;
                Display.placeX[1] = 0;
                Display.placeX[2] = 0;
                Display.placeY[0] = 0;
                Display.placeY[1] = -1;
                Display.placeY[2] = -1;
                Game.state = 16;
            } else {
                Display.shadeX[0] = 1;
                Display.shadeX[1] = 0;
                Display.shadeX[2] = 0;
                Display.shadeY[0] = 0;
                Display.shadeY[1] = -1;
                Display.shadeY[2] = -1;
                if (Display.handleTurn(i)) {
                    Game.state = 16;
                }
            }
            break;
        }

        case 17: {
            if (!Game.playerA.human) {
                inputState.selectSaved(0);
                Display.placeX[0] = 1;
                Display.placeX[1] = 1;
                Display.placeX[2] = 0;
                Display.placeY[0] = 0;
                Display.placeY[1] = 0;
                Display.placeY[2] = -1;
                Game.state = 18;
            } else {
                Display.shadeX[0] = 1;
                Display.shadeX[1] = 1;
                Display.shadeX[2] = 0;
                Display.shadeY[0] = 0;
                Display.shadeY[1] = 0;
                Display.shadeY[2] = -1;
                if (Display.handleTurn(i)) {
                    Game.state = 18;
                }
            }
            break;
        }

        case 42: {
            // started makes the key for this state fire only once per visit: 7 when Game.lastKey
            // is 71, otherwise 8.
            if (!started) {
                inputState.handleKey(Game.lastKey != 71 ? ((byte)(8)) : ((byte)(7)));
                started = true;
            }
            if (started && okRequested) {
                // Each hint notice shows at most once, because its flag is cleared when it is
                // shown.
                if (Game.choice == 1 & Hints.wonToShow) {
                    Hints.wonToShow = false;
                    Notice.title = Lookup.labelOn;
                    Notice.text = Lookup.hintOn;
                    Notice.show(7);
                } else if (Game.choice == 2 & Hints.lostToShow) {
                    Hints.lostToShow = false;
                    Notice.title = Lookup.labelOff;
                    Notice.text = Lookup.hintOff;
                    Notice.show(7);
                }
                Game.state = 12;
                // The non-short-circuit | calls isReady on both players even when the first is
                // already ready.
                if (Game.playerA.isReady() | Game.playerB.isReady()) {
                    Game.state = 43;
                }
            }
            break;
        }

        case 44: {
            // Setting -1 here makes tick return true on this same call.
            Game.reset();
            Game.state = -1;
            Display.paused = false;
            break;
        }
        }
    }

    public static void handleKeys(int i) {
        // While keys are enabled, only the first matching key in this else-if chain acts on a
        // given call.
        if (Display.keysEnabled) {
            if (Keypad.pressed(0x80000)) {
                cycleMode();
            } else if (Keypad.pressed(0x40000)) {
                // Values below 100 jump to 100 and exactly 100 goes back to 0; values above 100
                // are left unchanged.
                if (Counters.value < 100) {
                    Counters.setValue(100);
                } else if (Counters.value == 100) {
                    Counters.setValue(0);
                }
            } else if (Keypad.pressed(0x20000)) {
                // tableIndex stays in the range -1 to tables.length - 1 and wraps back to -1.
                if (++Deck.tableIndex >= Deck.tables.length) {
                    Deck.tableIndex = -1;
                }
            } else if (Keypad.pressed(0x10000)) {
                Display.showGrid = !Display.showGrid;
            } else if (Keypad.pressed(0x2000)) {
                Game.playerA.flip();
            } else if (Keypad.pressed(2048)) {
                Game.playerB.flip();
            }
        }
        // Holding the menu key hides the menu, and a press in state 42 or 44 is checked after that
        // and toggles it.
        if (Keypad.held(0x100000)) {
            Display.setMenuShown(false);
        }
        if (Keypad.pressed(0x100000) && (Game.state == 42 || Game.state == 44)) {
            Display.setMenuShown(!Display.isMenuShown());
        }
        // Key 0x80000 cycles modes above while keys are enabled. When they are disabled, the board
        // is active and no typing is running, it types each board key equal to 93 or 94, once per
        // match.
        if (Keypad.pressed(0x80000)) {
            if (!Display.keysEnabled && Board.active && Typer.active == -1) {
                for (int i1 = 0; i1 < Board.keys.length; i1++) {
                    if (Board.keys[i1] == 93 || Board.keys[i1] == 94) {
                        Typer.type(Board.keys[i1]);
                    }
                }

            }
        }
        // Same pattern for key 0x20000 and board key 92.
        if (Keypad.pressed(0x20000)) {
            if (!Display.keysEnabled && Board.active && Typer.active == -1) {
                for (int j = 0; j < Board.keys.length; j++) {
                    if (Board.keys[j] == 92) {
                        Typer.type(92);
                    }
                }

            }
        }
        if (Keypad.pressed(256)) {
            Board.moveLeft();
        }
        if (Keypad.pressed(128)) {
            Board.moveRight();
        }
        if (Keypad.held(64) || Keypad.held(32)) {
            // holdTicks adds up i while either key is held. A fresh press acts at once. After more
            // than 750 held, the bet repeats every tick. Key 64 wins over 32.
            holdTicks += i;
            if (Keypad.pressed(64) || Keypad.held(64) && holdTicks > 750) {
                Board.betAll();
            } else if (Keypad.pressed(32) || Keypad.held(32) && holdTicks > 750) {
                Board.betOneMore();
            }
        } else {
            holdTicks = 0;
        }
        // In state 42, OK only sets okRequested for advanceState and consumes key 8; in other
        // states it confirms the board when the board is active.
        if (Keypad.pressed(16)) {
            if (Game.state == 42) {
                okRequested = true;
                Keypad.consume(8);
            } else if (Board.active) {
                Board.confirm();
            } else {
                System.out.println("ignoring ok key press");
            }
        }
    }

    // Steps through the mode/sub-level combinations and stores the matching label
    private static void cycleMode() {
        String label;
        // Order: -1, 92, 93, then 95 with sub 3, 4 and 5, then back to -1; 94 acts as 93 and 96
        // acts as 95. Mode 95 or 96 with any other sub, or any other mode, returns without
        // changing anything, including the label.
        switch (Sound.mode) {
        case -1: 
            Sound.mode = 92;
            Sound.sub = -1;
            label = "AIa-F";
            break;

        case 92: 
            Sound.mode = 93;
            Sound.sub = -1;
            label = "AIa-C/C";
            break;

        case 93: 
        case 94: 
            Sound.mode = 95;
            Sound.sub = 3;
            label = "AIa-B/R-S";
            break;

        case 95: 
        case 96: 
            if (Sound.sub == 3) {
                Sound.mode = 95;
                Sound.sub = 4;
                label = "AIa-B/R-M";
            } else if (Sound.sub == 4) {
                Sound.mode = 95;
                Sound.sub = 5;
                label = "AIa-B/R-L";
            } else if (Sound.sub == 5) {
                Sound.mode = -1;
                Sound.sub = -1;
                label = "AIa-?";
            } else {
                return;
            }
            break;

        default:
            return;
        }
        Sound.label = label;
    }

    //Members Fields

    public static ItemMenu inputState = new ItemMenu();
    /**
     * Reset to 0 whenever neither bet key is held, so the 750 delay restarts with each new hold.
     */
    public static int holdTicks = 0;
    /**
     * Set by the OK key in state 42 and cleared in state 13.
     */
    public static boolean okRequested;
    /**
     * Set once state 42 has sent its key and cleared in state 13.
     */
    private static boolean started;
}
