/*
 * Runs a full-screen game as a state machine: paint dispatches on state (0 sound choice, 1 intro
 * animation, 2 menus, 3 match, 4 loading screen, 5 wipe step, 6 result, 7 opponent select) and
 * moves between states with setState, or through the loading screen with requestState. A worker
 * thread in run repaints about every 33 ms and advances the Round while in state 3. After
 * serviceRepaints it waits on frameLock until paint sets frameSignal, so each logic step is paired
 * with one finished paint. Key and pointer handlers only set boolean flags, which paint and run
 * read and mostly clear. Music and sound effects use MMAPI players scaled by volumeLevel, and
 * introSeen, extraUnlocked and saveData persist in the record store DD.
 */
package unnamed;

import b.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * paint runs on the UI thread and run on gameThread; they share the fields below without locks,
 * apart from the frameLock handshake and the synchronized drawGame.
 */
public final class GameCanvas extends Canvas implements Runnable {
	private final MainMIDlet midlet;
    private SpriteLoader introAnim;
    /**
     * Filled by introAnim.loadFrame in the constructor; state 1 reads element 1 as a short[] whose
     * length is the number of animation frames.
     */
    private static Vector animFrames = new Vector();
    /**
     * Ranges 0..menuCount inclusive, so with menuCount 4 there are five entries, matching the five
     * fire cases in state 2 and the five-entry menuFrames table in drawTransition.
     */
    private int menuIndex = 0;
    private int menuCount = 4;
	private Image screenImage;
	private Image selectImage;
	private Image[] playerImages = new Image[4];
	private Thread gameThread = null;
	/**
	 * Read by paint to choose what to draw; only setState resets frameCount along with it, while
	 * the two direct assignments in state 4 and run leave frameCount as it is.
	 */
	private int state = 0;
	/**
	 * The state the loading screen (state 4) enters on its switch frame; a non-negative value is a
	 * plain state, and -1, -2, -3 and -4 select the special cases handled in state 4.
	 */
	private int pendingState;
	/**
	 * Copied from state before entering state 4, so the -1 and -3 cases can put it back.
	 */
	private int savedState;
    /**
     * Sub-screen of states 2 and 3: 0 main menu, 1 pause list, 2 volume bars, 3 and 4 scrolling
     * text.
     */
    public static int menuMode = 0;
	/**
	 * Set once in the constructor from getWidth and getHeight after full-screen mode is requested;
	 * every layout calculation reads these.
	 */
	public static int screenWidth;
	public static int screenHeight;
    private MatchRecord stats;
	/**
	 * Set by keyPressed and cleared by keyReleased or by the screen that consumes the press; a
	 * flag left true keeps acting every frame.
	 */
	public boolean keyUp;
	public boolean keyDown;
	public boolean keyLeft;
	public boolean keyRight;
	public boolean keyFire;
	public boolean softLeftPressed;
	public boolean softRightPressed;
	/**
	 * When true, run sleeps only the 5 ms minimum instead of padding the loop to 33 ms; setState
	 * clears it and several states set it again on each paint.
	 */
	private boolean skipSleep;
	/**
	 * While true, run stops ticking the round in state 3; setState sets it when pendingState is
	 * -3, and the menus clear it.
	 */
	public boolean restartFlag;
	
    private static String[] opponentNames;
	
	private Round round;
	private Board board;
	/**
	 * Row index in the opponent list, 0..3 (it indexes playerImages and the score table), and the
	 * highlighted row of the pause list.
	 */
	public int cursor;
	private Image hintImage;
	private boolean emulatorMode;
	/**
	 * Time of the last input lock; keyPressed and keyReleased drop keys for 1500 ms after it and
	 * then reset it to 0, which means no lock.
	 */
	public static long inputLockTime;
	/**
	 * Raised by every accepted key press and consumed by takeAction; the result screen uses it to
	 * wait for any key.
	 */
	private boolean actionPending = false;
	private int selectedOpponent;
	/**
	 * setState sets -1; paint adds 1 after each frame, so when setState runs inside a paint the
	 * next paint of the new state sees 0.
	 */
	private int frameCount;
    private Player musicPlayer;
    /**
     * Range 0..5 after applyVolume clamps it; each level n from 1 to 5 maps to a VolumeControl
     * level of 20*n, and 0 turns sound off.
     */
    private static int volumeLevel;
	
    private Image background;
    private String musicName;
    /**
     * Six slots; loadSound fills slots 0 to 2, and playSound indexes it directly by sound id.
     */
    private Player[] sfxPlayers;
	private Image titleText;
	private Image soundToggleImage;
	private FrameSprite tipSprite;
    private static boolean introSeen;
    private static boolean extraUnlocked;
    private static int[] saveData;
	
    private static Font font;

	/**
	 * Font height plus 2 pixels; used as the row pitch and as the scroll step of the text screens.
	 */
	protected byte lineHeight;
	public String[] lines;
	/**
	 * Vertical shift of the text screens; 0 shows the first line and scrolling down makes it
	 * negative in steps of lineHeight.
	 */
	private int scrollOffset;
	
    /**
     * Character that toggles colour mode in wrapText.
     */
    private char markerChar;
    private Vector textLines;
	
    /**
     * -1 until setResult records the first result of a match; a value of 1 picks the winner image
     * and music in state 6.
     */
    private int matchResult;
	
    private FrameSprite opponentSprite;
    private FrameSprite arrowSprite;
    private FrameSprite poseSprite;
    private FrameSprite sideSprite;
    private Image courtImage;
    /**
     * -1 while the opponent list is idle; once fire starts the wipe it counts frames, and it goes
     * back to -1 when the wipe ends.
     */
    private int transitionTimer;
    private boolean cursorMoved;
    private boolean confirmed;
    private int bonus;
	
    /**
     * Number of stripe pairs drawn per frame by drawTransition; it is also a divisor there, so it
     * must not be 0.
     */
    private int wipeStripes;
    private WipeTransition transition;
    private boolean showLogo;
    private boolean clearScreen;
    private int idleTicks;
    /**
     * poseSprite frame index for each pause-list row; its length decides the number of rows.
     */
    private int[] pauseFrames;
    /**
     * Counts round.tick() calls that returned true; drawGame starts the end-of-match wipe at 20.
     */
    private int elapsedTicks;
    /**
     * Monitor for the paint/run handshake; paint sets frameSignal to 1 and notifies, run waits for
     * it and sets it back to 0.
     */
    private Integer frameLock;
    private int frameSignal;
    /**
     * Frames counted in the current 2-second window of run; drawTransition also reads it to blink
     * the menu arrows.
     */
    private int fpsFrames;
    private long fpsWindowStart;
    private int animTick;
    /**
     * Key code of the last touch zone pressed, or 1000 when none, so pointerReleased can release
     * it even when the finger leaves the zone.
     */
    private int lastPointerKey;
    /**
     * 1000 values built once in the static block from a Random seeded with 0, so the sequence is
     * the same on every run.
     */
    private static int[] randomTable;
    private static int randomIndex;
    
    /**
     * Returns whether a key was pressed since the last call and clears the flag, so each press is
     * reported once.
     */
    public boolean takeAction() {
        boolean performed = this.actionPending;
        this.actionPending = false;
        return performed;
    }


    protected final void hideNotify() {
    }


    protected final void showNotify() {
    }

    /**
     * run keeps looping only while gameThread is the running thread, so a second call starts a new
     * loop and the old one stops at its next check.
     */
    public final void startThread() {
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

	/**
	 * Draws the current state and runs its per-frame logic; whatever happens, the finally block
	 * signals frameLock so run can go on to its next step.
	 */
	public final void paint(Graphics g) {
		// Only the message is drawn here, and frameLock is not signalled on this path.
		if (this.emulatorMode) {
			g.setClip(0, 0, screenWidth,
					screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, screenWidth,
					screenHeight);
			// 16777215 is white in the 0xRRGGBB form that setColor takes.
			g.setColor(16777215);
			g.drawString("模拟器无法运行，请使用真机！",
					screenWidth >> 1, 40, Graphics.HCENTER | Graphics.TOP);
		} else {
			g.setClip(0, 0, screenWidth,
					screenHeight);
			try {
				switch (this.state) {
				// Sound choice screen: loads its images and tip sprite once, then waits for a soft
				// key.
				case 0: {
					Graphics g2 = g;
					GameCanvas self = this;
					if (self.titleText == null) {
						self.titleText = GameCanvas
								.loadImage("/wenzi7.png");
						self.soundToggleImage = GameCanvas
								.loadImage("/yessound.png");
					}

					if (self.tipSprite == null) {
						self.tipSprite = new FrameSprite(
								"/tip.png",
								21, 20, true);
						
					}

					g2.setColor(0);
					g2.fillRect(0, 0, screenWidth,
							screenHeight);
					g2.drawImage(self.titleText,
							screenWidth >> 1, 30, Graphics.HCENTER | Graphics.TOP);
					g2.drawImage(self.soundToggleImage,
							screenWidth >> 1,
							40 + self.titleText.getHeight(),
							Graphics.HCENTER | Graphics.TOP);

					// Tip frames 2 and 3 sit in the bottom-left and bottom-right corners, above
					// the two soft-key touch zones.
					self.tipSprite.drawFrame(0,
							screenHeight - self.tipSprite.getFrameHeight(), 2,
							g2);
					self.tipSprite.drawFrame(screenWidth
							- self.tipSprite.getFrameWidth(),
							screenHeight - self.tipSprite.getFrameHeight(), 3,
							g2);

					// Soft left turns sound on at volume 3 and soft right turns it off; both open
					// the main menu and lock input for 1500 ms so the same press does not also
					// pick a menu entry.
					if (self.softLeftPressed) {
						self.softLeftPressed = false;
						self.stats.soundEnabled = true;
						GameCanvas.volumeLevel = 3;// 开启音乐
						self.setState(2);
						GameCanvas.menuMode = 0;
						self.updateMatch();
						GameCanvas.inputLockTime = System
								.currentTimeMillis();
						self.restartFlag = false;
					}

					if (self.softRightPressed) {
						self.softRightPressed = false;
						self.stats.soundEnabled = false;
						GameCanvas.volumeLevel = 0;// 关闭音乐
						self.setState(2);
						self.updateMatch();
						GameCanvas.inputLockTime = System
								.currentTimeMillis();
						self.restartFlag = false;
					}
					break;
				}

				// Intro animation; soft keys for this state are handled in run, not here.
				case 1: {
					Graphics g2 = g;
					GameCanvas self = this;
					g2.setColor(0);
					g2.fillRect(0, 0, screenWidth, screenHeight);
					// Each animation frame is held for 4 ticks: with 6 frames and animTick 30, the
					// index is 7 % 6 = 1.
					self.introAnim.drawFrame(g2, animFrames,
							screenWidth >> 1, screenHeight >> 1,
							(self.animTick / 4)
									% ((short[]) animFrames
											.elementAt(1)).length, -1);
					g2.drawImage(self.hintImage, screenWidth >> 1,
							screenHeight - 30 - self.hintImage.getHeight(),
							Graphics.HCENTER | Graphics.TOP);
					break;
				}

				// Main menu and its sub-screens; each paint resets cursor and drops any round left
				// from a match.
				case 2: {
					Graphics g2 = g;
					GameCanvas self = this;
					self.skipSleep = true;
					self.cursor = 0;
					self.cursorMoved = false;
					if (self.round != null) {
						self.round = null;
					}

					System.gc();
					// setState clears screenImage, so this block runs on each entry to state 2,
					// reloading the menu images and sound effects and restarting the menu music.
					if (self.screenImage == null) {
						self.background = GameCanvas
								.loadImage("/back1.png");
						self.screenImage = GameCanvas
								.loadImage("/logo.png");
						GameCanvas.loadImage("/court_bg_0.png");
						if (self.screenImage.getWidth() > screenWidth) {
							self.screenImage.getWidth();
						}

						self.transition = new WipeTransition(
								screenWidth, screenHeight, 1,
								16777215);
						self.transition.speed = 1;
						self.musicName = "/menu";
						self.playMusic("/menu");
						self.loadSound(0);
						self.loadSound(1);
						self.loadSound(2);
						self.applyVolume(false);
						if (self.stats.soundEnabled) {
							self.startMusic();
						}
					}

					if (self.poseSprite == null) {
						self.poseSprite = new FrameSprite(
								"/court_bg.png", 60, 18, true);
					}

					if (self.courtImage == null) {
						self.courtImage = GameCanvas
								.loadImage("/court_bg_1.png");
					}

					if (self.sideSprite == null) {
						self.sideSprite = new FrameSprite(
								"/court_bg_2.png", 11, 16, true);
					}

					// drawTransition returns true only after the stripe reveal is finished, so
					// menu input is ignored during the reveal.
					if (self.drawTransition(g2)) {
						switch (GameCanvas.menuMode) {
						// 主菜单
						case 0:
							// Left and right wrap around: index 0 with left goes to menuCount (4),
							// and index 4 with right goes to 0.
							if (self.keyLeft) {
								if (self.menuIndex > 0) {
									self.menuIndex--;
								} else {
									self.menuIndex = self.menuCount;
								}

								self.keyLeft = false;
							} else if (self.keyRight) {
								if (self.menuIndex < self.menuCount) {
									self.menuIndex++;
								} else {
									self.menuIndex = 0;
								}

								self.keyRight = false;
							} else if (self.keyFire) {
								// 0 goes to opponent select through the loading screen, 1 opens
								// the volume bars, 2 and 3 open wrapped text screens, and 4 exits
								// the MIDlet.
								switch (self.menuIndex) {
								case 0:
									self.restartFlag = false;
									self.requestState(7);
									break;
								case 1:
									GameCanvas.menuMode = 2;
									break;
								case 2:
									GameCanvas.menuMode = 3;
									// The text is wrapped to the screen width less 60 pixels,
									// leaving room for the 14-pixel left margin.
									self.lines = self.wrapText(
											Messages.texts[27], '|',
											GameCanvas.screenWidth - 60);
									self.scrollOffset = 0;
									break;
								case 3:
									GameCanvas.menuMode = 4;
									self.lines = self.wrapText(
											Messages.texts[28], '|',
											GameCanvas.screenWidth - 60);
									self.scrollOffset = 0;
									break;
								case 4:
									self.midlet.exit();
									break;
								}

								self.keyFire = false;
							}
							break;

						case 2:
							// 音乐
							this.drawVolumeMenu(g2, false);
							break;

						case 3:
							this.drawMenu(g2, false);
							break;

						case 4:
							// Same drawing and scrolling as drawMenu with pause false, written out
							// inline for the second text screen.
							Graphics g3 = g;
							GameCanvas self2 = this;
							g3.drawImage(self2.background, 0, 0, 0);

							// The clip is the band from y 40 to one lineHeight above the bottom,
							// so lines scrolled outside the band are cut off.
							for (int i = 0; i < self2.lines.length; i++) {
								g3.setClip(0, 40,
										GameCanvas.screenWidth,
										GameCanvas.screenHeight - 40
												- self2.lineHeight);
								g3.setColor(16777215);
								g3.drawString(self2.lines[i],
										14,
										self2.scrollOffset + 50 + i
												* self2.lineHeight, 0);
							}

							g3.setClip(0, 0, GameCanvas.screenWidth,
									GameCanvas.screenHeight);
							g3.setColor(16776960);
							g3.drawString("返回",
									GameCanvas.screenWidth,
									GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
							// Arrows appear only when the text is taller than the band; for
							// example 30 lines of 14 px (420) on a 320-px screen exceed 320 - 40 -
							// 14 = 266.
							if (self2.lines.length * self2.lineHeight > GameCanvas.screenHeight
									- 40 - self2.lineHeight) {
								// The up arrow shows once the text has been scrolled down from the
								// top.
								if (self2.scrollOffset < 0) {
									g3.drawLine(
											GameCanvas.screenWidth >> 1,
											GameCanvas.screenHeight
													- self2.lineHeight,
											(GameCanvas.screenWidth >> 1) - 5,
											GameCanvas.screenHeight
													- self2.lineHeight + 5);
									g3.drawLine(
											GameCanvas.screenWidth >> 1,
											GameCanvas.screenHeight
													- self2.lineHeight,
											(GameCanvas.screenWidth >> 1) + 5,
											GameCanvas.screenHeight
													- self2.lineHeight + 5);
									g3.drawLine(
											(GameCanvas.screenWidth >> 1) + 5,
											GameCanvas.screenHeight
													- self2.lineHeight + 5,
											(GameCanvas.screenWidth >> 1) - 5,
											GameCanvas.screenHeight
													- self2.lineHeight + 5);
								}

								// The down arrow shows while the offset has not yet reached the
								// full overflow, meaning more text lies below.
								if (self2.scrollOffset > -(self2.lines.length
										* self2.lineHeight - (GameCanvas.screenHeight
										- 40 - self2.lineHeight))) {
									g3.drawLine(
											GameCanvas.screenWidth >> 1,
											GameCanvas.screenHeight
													- self2.lineHeight + 15,
											(GameCanvas.screenWidth >> 1) - 5,
											GameCanvas.screenHeight
													- self2.lineHeight + 5 + 5);
									g3.drawLine(
											GameCanvas.screenWidth >> 1,
											GameCanvas.screenHeight
													- self2.lineHeight + 15,
											(GameCanvas.screenWidth >> 1) + 5,
											GameCanvas.screenHeight
													- self2.lineHeight + 5 + 5);
									g3.drawLine(
											(GameCanvas.screenWidth >> 1) + 5,
											GameCanvas.screenHeight
													- self2.lineHeight + 5 + 5,
											(GameCanvas.screenWidth >> 1) - 5,
											GameCanvas.screenHeight
													- self2.lineHeight + 5 + 5);
								}
							}

							// The key flags are not cleared here, so a held key scrolls one
							// lineHeight on every frame until it is released.
							if (self2.keyUp) {
								if (self2.scrollOffset < 0) {
									self2.scrollOffset += self2.lineHeight;
								} else {
									self2.scrollOffset = 0;
								}
							} else if (self2.keyDown) {
								if (self2.scrollOffset >= -(self2.lines.length
										* self2.lineHeight - (GameCanvas.screenHeight
										- 40 - self2.lineHeight))) {
									self2.scrollOffset -= self2.lineHeight;
								}
							}

							// Soft right returns to the main menu.
							if (self2.softRightPressed) {
								self2.softRightPressed = false;
								GameCanvas.menuMode = 0;
								self2.updateMatch();
							}

							
							break;
						}
					}
					break;
				}

				case 3:
					this.drawGame(g);
					break;

				// Loading screen that applies pendingState; requestState clears the screen first
				// through clearScreen.
				case 4: {
					Graphics g2 = g;
					GameCanvas self = this;
					if (self.clearScreen) {
						g2.setClip(0, 0, screenWidth,
								screenHeight);
						g2.setColor(0);
						g2.fillRect(0, 0, screenWidth,
								screenHeight);
						self.clearScreen = false;
					}

					// showLogo is true only from the constructor until the first switch below, so
					// the logo and the text at y screenHeight - 50 appear only on the first pass.
					if (self.showLogo) {
						resetClip(g2);
						g2.setColor(255, 255, 255);
						g2.fillRect(0, 0, screenWidth, screenHeight);
						if (screenImage == null) {
							screenImage = loadImage("/gflogo.png");
						}

						g2.drawImage(
								screenImage,
								GameCanvas.screenWidth / 2
										- screenImage.getWidth() / 2,
								GameCanvas.screenHeight / 2
										- screenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
						drawText(Messages.texts[18], -1,
								GameCanvas.screenHeight - 60 + 10, 0, g2);
					} else {
						g2.setClip(0, 0, screenWidth, screenHeight);
						g2.setColor(0);
						g2.fillRect(0, 0, screenWidth, screenHeight);
						drawText(Messages.texts[18], -1, -1, 0, g2);
					}
					// When requestState runs inside a paint, the trailing increment brings
					// frameCount to 0, so this switch happens on the third paint of state 4.
					if (self.frameCount == 2) {
						// -1 goes back into state 4 with pendingState 7, which reaches opponent
						// select on a later switch; the result screen uses it.
						if (self.pendingState == -1) {
							self.state = self.savedState;
							self.requestState(7);
							repaint();
							serviceRepaints();
						} else if (self.pendingState == -3) {
							self.state = self.savedState;
							if (self.state == 7) {
								self.setState(2);
								GameCanvas.menuMode = 0;
								self.pendingState = -2;
							}
						
							GameCanvas.menuMode = 1;
							self.cursor = 0;
							self.restartFlag = false;
							repaint();
							serviceRepaints();
						} else if (self.pendingState == -2) {
							// -2 enters play with a new wipe coloured 0 (black).
							self.transition = new WipeTransition(
									screenWidth, screenHeight, 0,
									0);
							self.setState(3);
						} else if (self.pendingState == -4) {
							// setState(3) below always clears this.board, so a new Board is built
							// on each -4 request.
							if (self.board == null) {
								self.board = new Board(
										GameCanvas.screenWidth,
										GameCanvas.screenHeight);
							}

							// The opponent index selects both the team name and the Round setup.
							// opponentNames has four entries, so selectedOpponent must stay within
							// 0..3.
							self.round = new Round(self,
									self.board,
									self.selectedOpponent,
									GameCanvas.opponentNames[self.selectedOpponent]);
							self.transition = new WipeTransition(
									screenWidth, screenHeight, 0,
									0);
							self.setState(3);
						} else {
							// Any other value is a plain state number; the wait loop spins inside
							// paint, so nothing else is drawn or handled during those 3000 ms.
							if (self.showLogo) {
								// 显示标志至少 3 秒
								long t1 = System.currentTimeMillis();

								while (true) {
									long t2 = System.currentTimeMillis();
									if (t2 - t1 >= 3000L) {
										break;
									}
								}
							}

							self.setState(self.pendingState);
						}

						// Cleared after the first switch, so later loading screens show only the
						// black background and centred text.
						self.showLogo = false;
					}
					break;
				}

				// Draws screenImage, then the wipe on top of it.
				case 5: {
					Graphics g2 = g;
					GameCanvas self = this;
					self.skipSleep = true;
					g2.drawImage(self.screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					// Here a true result from paintStep switches to state 3, while states 7 and 3
					// act on a false result.
					boolean done = self.transition.paintStep(g2);
					if (done) {
						self.setState(3);
						self.frameCount = 0;
					}
					break;
				}

				// Result screen: picks image and music from matchResult on its first paint,
				// reveals the image, then waits for a key.
				case 6: {
					Graphics g2 = g;
					GameCanvas self = this;
					self.skipSleep = true;
					// setState cleared screenImage on entry, so this load runs on the first paint
					// of state 6 only.
					if (self.screenImage == null) {
						if (self.matchResult == 1) {
							self.screenImage = GameCanvas
									.loadImage("/winner.png");
							self.playMusic("/winner");
							if (self.stats.soundEnabled) {
								self.startMusic();
							}
						} else {
							self.screenImage = GameCanvas
									.loadImage("/looser.png");
							self.playMusic("/looser");
							if (self.stats.soundEnabled) {
								self.startMusic();
							}
						}
					}

					self.drawTransition(g2);
					// Runs once, on the first frame with frameCount at half the screen height,
					// because round is set to null at the end of the block.
					if (self.frameCount >= screenHeight / 2
							&& self.round != null) {
						// Worked example: pointsOne 10, pointsTwo 6 gives (4*50)/4 = 50. The reset count
						// 20 minus 8 is 12. Over 8 this becomes 8 + (12-8)/2 = 10. The bonus is
						// then 50 - 10 + 50 = 90, and the result is capped at 100.
						self.bonus = ((self.round.getPointsOne() - self.round
								.getPointsTwo()) * 50 / 4);
						int resets = self.round.getResets() - 8;
						if (resets > 8) {
							resets = 8 + (resets - 8) / 2;
						}

						// Because of the halving above, the cap of 20 only applies when getResets
						// exceeds 40; for 50 resets, 42 becomes 8 + 34/2 = 25 and then 20.
						if (resets > 20) {
							resets = 20;
						}

						self.bonus -= resets;
						self.bonus += 50;
						if (self.bonus > 100) {
							self.bonus = 100;
						}

						self.round = null;
						System.gc();
					}

					// The strict > makes the exit wait at least one frame past the bonus frame,
					// and takeAction then needs a press made after that.
					if (self.frameCount > screenHeight / 2
							&& self.takeAction()) {
						// savedState becomes 6 and pendingState -1, so the loading screen restores
						// 6 and then requests opponent select.
						self.savedState = self.state;
						self.pendingState = -1;
						self.setState(4);
						self.playMusic("/menu");
						if (self.stats.soundEnabled) {
							self.startMusic();
						}
					}

					break;
				}

				// Opponent selection: draws the four opponents with the focus box, avatar and
				// stored record, and handles moving, choosing and the outgoing wipe.
				case 7: {
					Graphics g2 = g;

					GameCanvas self = this;

					try {
						self.skipSleep = true;
						// frameCount is 0 on entry and again after each cursor move, because the
						// move sets it to -1; assets are loaded only on those frames.
						if (self.frameCount == 0) {
							if (self.round != null) {
								self.round = null;
							}

							System.gc();
							if (self.opponentSprite == null) {
								self.opponentSprite = new FrameSprite(
										"/opponents.png",
										4, true);
							}

							if (self.poseSprite == null) {
								self.poseSprite = new FrameSprite(
										"/court_bg.png", 60, 18, true);
								
							}

							if (self.sideSprite == null) {
								self.sideSprite = new FrameSprite(
										"/court_bg_2.png", 11, 16, true);
							}

							if (self.courtImage == null) {
								self.courtImage = GameCanvas
										.loadImage("/court_bg_1.png");
							}

							// loading decorations and avatars
							if (self.arrowSprite == null) {
								self.arrowSprite = new FrameSprite(
										"/arrows.png", 9, 13, true);
							}

							// After a cursor move the background and select images already in
							// memory are kept. The sprites are loaded only if
							// they are null.
							if (!self.cursorMoved
									|| self.screenImage == null) {
								// setState cleared screenImage on entry, so the first frame of
								// state 7 loads the background whether or not the cursor moved.
								self.screenImage = GameCanvas
										.loadImage("/back.png");
							}

							if (!self.cursorMoved
									|| self.selectImage == null) {
								self.selectImage = GameCanvas
										.loadImage("/select.png");
								// Player avatars are loaded as /player0.png to /player3.png, one
								// per opponent row.
								for (int i = 0; i < 4; i++) {
									self.playerImages[i] = GameCanvas
											.loadImage("/player" + i + ".png");
								}
							}
						}

						// done loading
						GameCanvas.resetClip(g2);
						g2.drawImage(self.screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						int focusColor = 0;
						// Four rows plus three 10-px gaps: frame height 40 gives 4*40 + 30 = 190,
						// and on a 320-px screen top = (320 - 190) / 2 = 65.
						int listHeight = (self.opponentSprite.getFrameHeight() << 2) + 30;
						int top = (GameCanvas.screenHeight - listHeight) / 2;
						for (int i = 0; i < 4; i++) {
							self.opponentSprite
									.drawFrame(
											25,
											top
													+ (i * (self.opponentSprite
															.getFrameHeight() + 10)),
											i, g2);
						}

						// focus box
						GameCanvas.resetClip(g2);
						// The focus image is centred on the middle of the row at cursor, so moving
						// the cursor moves the box by frame height plus 10.
						g2.drawImage(
								self.selectImage,
								25 + self.opponentSprite.getFrameWidth() / 2,
								top
										+ (self.cursor * (self.opponentSprite
												.getFrameHeight() + 10))
										+ self.opponentSprite.getFrameHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
						// draw avatar
						g2.drawImage(self.playerImages[self.cursor], 40
								+ self.opponentSprite.getFrameWidth() / 2 + 10, top, 0);
						// get record
						int playerWins = self.stats.getScore(
								self.cursor, 1);
						int opponentWins = self.stats.getScore(
								self.cursor, 2);
						// The score appears only once a result has been stored; colour scheme 2
						// (red) marks a record where the opponent won more games.
						if (playerWins != 0 || opponentWins != 0) {
							GameCanvas.drawText("(" + playerWins + " - "
									+ opponentWins + ")", 130, 35,
									opponentWins > playerWins ? 2 : 0, g2);
						}
						
						// moving cursor
						if (self.keyUp) {
							// After a move frameCount restarts at -1 and reads 0, 1 and so on, so
							// the next move needs it to reach 6, about seven paints later; this
							// slows auto-repeat from a held key.
							if (self.frameCount > 5) {
								if (self.cursor > 0
										&& self.transitionTimer == -1) {
									self.frameCount = -1;
									self.cursor--;
									self.cursorMoved = true;
								}
							}
						}

						if (self.keyDown) {
							if (self.frameCount > 5) {
								if (self.cursor < 3
										&& self.transitionTimer == -1) {
									self.frameCount = -1;
									self.cursor++;
									self.cursorMoved = true;
								}
							}
						}
						// Fire starts a black wipe (focusColor is 0), stops the menu music and
						// plays sound effect 0; transitionTimer no longer being -1 blocks further
						// moves and presses.
						if (self.keyFire) {
							if (self.transitionTimer == -1) {
								self.confirmed = false;
								self.transitionTimer = 0;
								self.transition = new WipeTransition(
										GameCanvas.screenWidth,
										GameCanvas.screenHeight, 1,
										focusColor);
								self.transition.speed = 1;
								self.keyFire = false;
								self.stopMusic();
								self.playSound(0);// 按选项声音
							}
						}

						if (self.transitionTimer >= 0) {
							self.transitionTimer++;
							GameCanvas.resetClip(g2);
							// When paintStep returns false, the select screen's images are
							// released, the keys are cleared and the chosen row becomes
							// selectedOpponent before the loading screen builds the round.
							if (!self.transition.paintStep(g2)) {
								self.transitionTimer = -1;
								self.opponentSprite = null;
								self.arrowSprite = null;
								self.selectImage = null;
								for (int i2 = 0; i2 < 4; i2++) {
									self.playerImages[i2] = null;
								}
								System.gc();
								self.matchResult = -1;
								self.elapsedTicks = 0;
								self.keyLeft = false;
								self.keyRight = false;
								self.keyUp = false;
								self.keyDown = false;
								self.keyFire = false;
								self.screenImage = null;
								System.gc();
								self.selectedOpponent = self.cursor;
								// Goes through the loading screen, whose -4 case builds Board and
								// Round for selectedOpponent.
								self.requestState(-4);// 开始玩
								self.cursorMoved = false;
							}
						}
						
					}
					catch (Exception e) {
						// An exception in this state is only printed; the frame still counts and
						// frameLock is still signalled.
						System.out.println("error in do select opponent"
								+ e);
					}
					break;
				}

				default:
					System.out.println("got milk!");    
				}

				// An exception in a state skips this increment, so that frame does not count.
				this.frameCount++;
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				// Runs on every path of the non-refusal branch, so run is woken even when painting
				// throws.
				synchronized (this.frameLock) {
					this.frameSignal = 1;
					this.frameLock.notifyAll();
				}
			}
		}

		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Every transition that needs a loading screen goes through here: the target is stored in
	 * pendingState and applied by state 4 on its switch frame.
	 */
	private void requestState(int state) {
		this.pendingState = state;
		this.clearScreen = true;
		this.setState(4);
	}

	/**
	 * Clears screenImage and board and resets frameCount to -1, so every state reloads what it
	 * draws from its own first frame.
	 */
	public final void setState(int state) {
		// Entering any state while pendingState is -3 locks input for 1500 ms and stops round
		// ticks through restartFlag.
		if (this.pendingState == -3) {
			inputLockTime = System.currentTimeMillis();
			this.restartFlag = true;
		}

		this.skipSleep = false;
		this.screenImage = null;
		this.state = state;
		this.frameCount = -1;
		if (this.board != null) {
			this.board = null;
		}

		System.gc();
	}

	/**
	 * Replaces the current music with filename plus ".mid", realized and prefetched to loop
	 * without end, but does not start it; startMusic does that.
	 */
	private void playMusic(String filename) {
		try {
			if (this.musicPlayer != null) {
				this.stopMusic();
			}

			this.musicName = filename;
			InputStream fis = this.getClass().getResourceAsStream(
					filename + ".mid");
			// If creation or preparation fails the exception is swallowed, leaving musicPlayer
			// null or partly prepared, and startMusic then fails quietly too.
			this.musicPlayer = Manager.createPlayer(fis, "audio/midi");
			this.musicPlayer.realize();
			this.musicPlayer.prefetch();
			this.musicPlayer.setLoopCount(-1);
		} 
		catch (Exception e) {
		}
	}
	
	/**
	 * close releases the player, so playMusic must build a new one before the music can start
	 * again.
	 */
	private void stopMusic() {
		if (this.musicPlayer != null) {
			this.musicPlayer.close();
			this.musicPlayer = null;
		}
	}
	/**
	 * A null or unprepared musicPlayer throws inside the try and is ignored.
	 */
	private void startMusic() {
		if (this.stats.soundEnabled) {
			try {
				this.musicPlayer.start();
			} 
			catch (Exception e) {
			}
		}
	}

	/**
	 * Ids 0 to 2 load /soundN.mp3 into their own slot; any other id loads /N.mid into slot 0,
	 * replacing sound 0.
	 */
	private void loadSound(int soundId) {
		try {
			if (soundId == 0 || soundId == 1 || soundId == 2) {
				InputStream fis = this.getClass().getResourceAsStream(
								"/sound" + soundId + ".mp3");
				this.sfxPlayers[soundId] = Manager.createPlayer(fis, "audio/mpeg");
			} else {
				InputStream fis = this.getClass()
						.getResourceAsStream("/" + soundId + ".mid");
				this.sfxPlayers[0] = Manager.createPlayer(fis, "audio/midi");
			}
		} 
		catch (Exception e) {
		}
	}

	/**
	 * Plays an effect once at the current volume; soundId must have a loaded player, or the call
	 * fails inside the try and plays nothing.
	 */
	final void playSound(int soundId) {
		if (this.stats.soundEnabled) {
			try {
				// A sound that is still playing is not restarted on top of itself.
				if (this.sfxPlayers[soundId].getState() != Player.STARTED) {
					this.sfxPlayers[soundId].setLoopCount(1);
					this.sfxPlayers[soundId].realize();
					VolumeControl vc;
					if ((vc = (VolumeControl) this.sfxPlayers[soundId]
							.getControl("VolumeControl")) != null) {
						// volumeLevel 1 to 5 maps to 20, 40, 60, 80 or 100; level 0 leaves the
						// control unchanged.
						switch (volumeLevel) {
						case 1:
							vc.setLevel(20);
							break;
						case 2:
							vc.setLevel(40);
							break;
						case 3:
							vc.setLevel(60);
							break;
						case 4:
							vc.setLevel(80);
							break;
						case 5:
							vc.setLevel(100);
							break;
						}
					}

					this.sfxPlayers[soundId].prefetch();
					this.sfxPlayers[soundId].start();
				}
			} catch (Exception e) {
			}
		}
	}

	//控制音量
	private void applyVolume(boolean menuOpen) {
        // Level 0 or below turns sound off completely and stops the music; the flag stays off
        // until the volume is raised again.
        if (volumeLevel <= 0) {
        	volumeLevel = 0;
        	this.stats.soundEnabled = false;
        	this.stopMusic();
        	return;
        }
        
        // Any level above 0 turns sound on again and is capped at 5.
        this.stats.soundEnabled = true;
        if (volumeLevel >= 5) {
        	volumeLevel = 5;
        }
        
        // Outside the pause menu a missing player is rebuilt from musicName and started; from the
        // pause menu (menuOpen true) no new player is created.
        if (!menuOpen && this.musicPlayer == null) {
        	this.playMusic(this.musicName);
        	this.startMusic();
        }
        if (this.musicPlayer != null) {
        	VolumeControl vc;
        	if ((vc = (VolumeControl) this.musicPlayer.getControl("VolumeControl")) != null) {
        		switch (volumeLevel) {
        		case 0:
        			this.stopMusic();
        			return;
        		case 1:
        			vc.setLevel(20);
        			return;
        		case 2:
        			vc.setLevel(40);
        			return;
        		case 3:
        			vc.setLevel(60);
        			return;
        		case 4:
        			vc.setLevel(80);
        			return;
        		case 5:
        			vc.setLevel(100);
        			return;
        		}
        	}
        }
	}

    /**
     * Record layout: introSeen and extraUnlocked as booleans, then the 15 ints of saveData, 2 + 60
     * = 62 bytes, stored as record 1 of store DD.
     */
    private static void saveRecords() {
        try {
            RecordStore rs = RecordStore.openRecordStore("DD", true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bos);
            output.writeBoolean(introSeen);
            output.writeBoolean(extraUnlocked);
            for (int i = 0;i < saveData.length;i++) {
            	output.writeInt(saveData[i]);
            }
            byte[] data = bos.toByteArray();
            
            // The store holds one record, so an existing record 1 is overwritten instead of a new
            // one being added.
            if (rs.getNumRecords() > 0) {
            	rs.setRecord(1, data, 0, data.length);
            } else {
            	rs.addRecord(data, 0, data.length);
            }

            System.out.println("saveDataSMS");
            bos.close();
            rs.closeRecordStore();
        }
        catch (Exception e) {
        	
        }
    }

    /**
     * Reads the layout written by saveRecords in the same order; an empty store leaves the static
     * defaults in place.
     */
    private static void loadRecords() {
        try {
            RecordStore rs = RecordStore.openRecordStore("DD", true);
            System.out.println(rs.getNumRecords());
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1);
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(bis);
                introSeen = input.readBoolean();
                extraUnlocked = input.readBoolean();
                // A record shorter than 62 bytes ends the read with an exception that is
                // swallowed, and the fields read before it keep their new values.
                for (int i = 0;i < saveData.length;i++) {
                	saveData[i] = input.readInt();
                }

                input.close();
                bis.close();
            }

            rs.closeRecordStore();
        }
        catch (Exception e) {
       
        }
    }
    /**
     * Draws the scrolling text screen in lines and handles its keys; pause selects whether soft
     * right returns to the pause list (menuMode 1) or to the main menu (menuMode 0).
     */
    private void drawMenu(Graphics g, boolean pause) {
		Graphics g2 = g;
		GameCanvas self2 = this;
		g2.drawImage(self2.background, 0, 0, 0);

		for (int i = 0; i < self2.lines.length; i++) {
			g2.setClip(0, 40,
					GameCanvas.screenWidth,
					GameCanvas.screenHeight - 40
							- self2.lineHeight);
			g2.setColor(16777215);
			g2.drawString(self2.lines[i],
					14,
					self2.scrollOffset + 50 + i
							* self2.lineHeight, 0);
		}

		g2.setClip(0, 0, GameCanvas.screenWidth,
				GameCanvas.screenHeight);
		g2.setColor(16776960);
		g2.drawString("返回",
				GameCanvas.screenWidth,
				GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		if (self2.lines.length * self2.lineHeight > GameCanvas.screenHeight
				- 40 - self2.lineHeight) {
			if (self2.scrollOffset < 0) {
				g2.drawLine(
						GameCanvas.screenWidth >> 1,
						GameCanvas.screenHeight
								- self2.lineHeight,
						(GameCanvas.screenWidth >> 1) - 5,
						GameCanvas.screenHeight
								- self2.lineHeight + 5);
				g2.drawLine(
						GameCanvas.screenWidth >> 1,
						GameCanvas.screenHeight
								- self2.lineHeight,
						(GameCanvas.screenWidth >> 1) + 5,
						GameCanvas.screenHeight
								- self2.lineHeight + 5);
				g2.drawLine(
						(GameCanvas.screenWidth >> 1) + 5,
						GameCanvas.screenHeight
								- self2.lineHeight + 5,
						(GameCanvas.screenWidth >> 1) - 5,
						GameCanvas.screenHeight
								- self2.lineHeight + 5);
			}

			if (self2.scrollOffset > -(self2.lines.length
					* self2.lineHeight - (GameCanvas.screenHeight
					- 40 - self2.lineHeight))) {
				g2.drawLine(
						GameCanvas.screenWidth >> 1,
						GameCanvas.screenHeight
								- self2.lineHeight + 15,
						(GameCanvas.screenWidth >> 1) - 5,
						GameCanvas.screenHeight
								- self2.lineHeight + 5 + 5);
				g2.drawLine(
						GameCanvas.screenWidth >> 1,
						GameCanvas.screenHeight
								- self2.lineHeight + 15,
						(GameCanvas.screenWidth >> 1) + 5,
						GameCanvas.screenHeight
								- self2.lineHeight + 5 + 5);
				g2.drawLine(
						(GameCanvas.screenWidth >> 1) + 5,
						GameCanvas.screenHeight
								- self2.lineHeight + 5 + 5,
						(GameCanvas.screenWidth >> 1) - 5,
						GameCanvas.screenHeight
								- self2.lineHeight + 5 + 5);
			}
		}

		// Scrolling moves one lineHeight per frame while a key is held, since these flags are not
		// cleared here.
		if (keyUp) {
			if (scrollOffset < 0) {
				scrollOffset += lineHeight;
			} else {
				scrollOffset = 0;
			}
		} else if (keyDown) {
			if (scrollOffset >= -(lines.length * lineHeight - (GameCanvas.screenHeight
					- 40 - lineHeight))) {
				scrollOffset -= lineHeight;
			}
		}

		if (softRightPressed) {
			softRightPressed = false;
			if (pause) {
				menuMode = 1;
			} else {
				menuMode = 0;
			}
			updateMatch();
		}
	}
    
    /**
     * Five volume bars plus back text; each up/right or down/left press changes volumeLevel by
     * one, and applyVolume runs only when the level actually changes.
     */
    private void drawVolumeMenu(Graphics g,boolean pause) {
		// Centres the bars: on a 240-px screen locX = (240 - 56) / 2 = 92, and bar i starts at
		// locX + 10*i.
		int locX = (GameCanvas.screenWidth - 10 * 5 - 6) / 2;// 起始位置

		Graphics g2 = g;
		GameCanvas self2 = this;
		g2.drawImage(self2.background, 0, 0, 0);
		g2.setColor(16777215);
		g2.drawString("音乐", GameCanvas.screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
		// Bar i is (i + 1) * 10 pixels tall with its bottom at y = screenWidth - 120, so the bars
		// grow from left to right.
		for (int i = 0; i < 5; i++) {
			g2.setColor(16776960);
			g2.drawRect(locX + i * 10,
					GameCanvas.screenWidth - 120 - ((i + 1) * 10), 6,
					(i + 1) * 10);
			// Bars below volumeLevel are filled red (16711680 is 0xFF0000), so level 3 fills the
			// first three.
			if (i < volumeLevel) {
				g2.setColor(16711680);
				g2.fillRect(locX + i * 10, GameCanvas.screenWidth - 120
						- ((i + 1) * 10), 6, (i + 1) * 10);
			}
		}

		g2.setColor(16777215);
		g2.drawString("返回", GameCanvas.screenWidth, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		int lastVolumeLevel = volumeLevel;
		// The flags are cleared here, so each press moves one step and a held key does not repeat.
		if (keyUp || keyRight) {
			keyRight = false;
			keyUp = false;
			if (volumeLevel < 5) {
				volumeLevel++;
			}

			if (lastVolumeLevel != volumeLevel) {
				applyVolume(pause);
			}
		} else if (keyDown || keyLeft) {
			keyLeft = false;
			keyDown = false;
			if (volumeLevel > 0) {
				volumeLevel--;
			}

			if (lastVolumeLevel != volumeLevel) {
				applyVolume(pause);
			}
		}

		if (softRightPressed) {
			softRightPressed = false;
			if (pause) {
				menuMode = 1;
				updateMatch();
			} else {
				menuMode = 0;
				updateMatch();
			}
		}

		
	}


	/**
	 * Splits text into lines no wider than maxWidth, breaking at '|' or '\n' and at width
	 * overflow, and returns them as an array.
	 */
	public final String[] wrapText(String text, char newLine, int maxWidth) {

		int next = 0, start = 0;
		int w = 0;
		int l = text.length();
		boolean colorMode = false;
		String lastColor = "";
		String colorStr = "";
		// textLines is only scratch space; it is emptied and set back to null before returning.
		if (this.textLines == null) {
			this.textLines = new Vector();
		}

		this.textLines.removeAllElements();

		while (start < l) {
			char cc;
			// A marker turns colour mode on or off; on opening, the marker and the character after
			// it become colorStr and that character is skipped, so neither counts toward the
			// width.
			if ((cc = text.charAt(start)) == this.markerChar) {
				colorMode = !colorMode;
				start++;
				if (!colorMode) {// end color
					colorStr = "";
				} else {// start color
					colorStr = text.substring(start - 1, (start - 1) + 2);
					start++;
				}
			} else {
				// The character's width is added before the break test, so the character that
				// overflows starts the next line.
				w += font.charWidth(cc);
				// A hard break ends the line without the break character, closes an open colour
				// with '$', and the next line starts with no colour.
				if (cc == '|' || cc == '\n') {
					this.textLines.addElement(lastColor
							+ text.substring(next, start)
							+ (colorMode ? ("$") : ""));
					colorMode = false;
					lastColor = "";
					next = start + 1;
					w = 0;
				} else if (w > maxWidth) {
					this.textLines.addElement(lastColor
							+ text.substring(next, start)
							+ (colorMode ? ("$") : ""));
					next = start;
					// A width break inside a coloured run closes the line with '$' and opens the
					// next one with colorStr, so each line carries its own colour markers.
					if (colorMode) {
						lastColor = colorStr;
					} else {
						lastColor = "";
					}

					w = font.charWidth(cc);
				}

				start++;
			}
		}
		// Whatever remains after the loop, possibly empty, becomes the last line, so the result
		// always has at least one entry.
		this.textLines.addElement(lastColor + text.substring(next, start)
				+ (colorMode ? "$" : ""));// 文本最后一行
		// Vector <--> String[]
		String[] resultText = new String[this.textLines.size()];
		for (int x = 0; x < resultText.length; x++) {
			resultText[x] = (String) this.textLines.elementAt(x);
		}

		this.textLines.removeAllElements();
		this.textLines = null;
		System.gc();
		return resultText;
	}

	// 记录比赛结果
	public final void setResult(int winningSide, int playerGames, int opponentGames) {
		// The record for selectedOpponent is replaced when the player won more games and the
		// stored record is not already better by a wider margin. It is also replaced when both the
		// stored record and the new result are even or losing.
		if (this.matchResult == -1) {
			// Set from the first call only, so later calls in the same match neither change
			// matchResult nor the stored record.
			this.matchResult = winningSide;
			try {
				int keptPlayerGames = this.stats.getScore(this.selectedOpponent,
						1);
				int keptOpponentGames = this.stats.getScore(this.selectedOpponent,
						2);
				// Example: stored 3-1 (margin 2) and new 5-2 (margin 3) gives a replacement, while
				// stored 4-0 and new 3-1 does not.
				if (playerGames > opponentGames) {
					if (keptPlayerGames <= keptOpponentGames || keptPlayerGames - keptOpponentGames < playerGames - opponentGames) {
						this.stats.setScore(this.selectedOpponent, playerGames, opponentGames);
					}
				} else if (keptPlayerGames <= keptOpponentGames && keptPlayerGames <= playerGames) {
					// Example: stored 2-3 and new 1-4 keeps the old record because 2 is above 1,
					// while stored 0-2 and new 1-3 replaces it.
					this.stats.setScore(this.selectedOpponent, playerGames, opponentGames);
				}
				
			}
			catch (Exception e) {

			}
		}
	}

	/**
	 * Draws with the anchor TOP|LEFT.
	 */
	private static void drawText(String text, int xPos, int yPos, int colorScheme, Graphics g) {
		drawGradientText(text, xPos, yPos, colorScheme, g,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws text with a one-pixel black outline and a vertical gradient fill; -1 centres on an
	 * axis and x below -1 aligns to the right edge.
	 */
	public static void drawGradientText(String text, int xPos, int yPos, int colorScheme, Graphics g, int anchor) {
        g.setFont(font);
        // yPos -1 centres the font height on the screen.
        if (yPos == -1) {
            yPos = screenHeight / 2 - g.getFont().getHeight() / 2;
        }

        if (xPos == -1) {
            xPos = screenWidth / 2 - g.getFont().stringWidth(text) / 2;
        }

        // A negative x counts back from the right edge: x = -10 places the text so it ends 10 px
        // before the right edge.
        if (xPos < -1) {
            xPos = screenWidth - g.getFont().stringWidth(text) + xPos;
        }

        resetClip(g);

        // 阴影
        g.setColor(0);
        // The eight one-pixel offsets draw the black outline around the text.
        g.drawString(text, xPos + 1, yPos, anchor);
        g.drawString(text, xPos - 1, yPos, anchor);
        g.drawString(text, xPos, yPos + 1, anchor);
        g.drawString(text, xPos, yPos - 1, anchor);
        g.drawString(text, xPos + 1, yPos + 1, anchor);
        g.drawString(text, xPos - 1, yPos - 1, anchor);
        g.drawString(text, xPos + 1, yPos - 1, anchor);
        g.drawString(text, xPos - 1, yPos + 1, anchor);
		// Colour scheme 0 starts at 255,209,26, scheme 1 at 27,85,215 and scheme 2 at pure red.
		int r = 255;
		int gr = 209;
		int b = 26;
		if (colorScheme == 1) {
			r = 27;
			gr = 85;
			b = 215;
		} else if (colorScheme == 2) {
			r = 255;
			gr = 0;
			b = 0;
		}

		// Scheme 1 brightens by 30 per row and the others by 40, each channel capped at 255:
		// scheme 0 goes 255,209,26 then 255,249,66 then 255,255,106.
		int height = g.getFont().getHeight();
		int steps = 40;// 渐变级数
		if (colorScheme == 1) {
			steps = 30;
		}
		for (int i = 0; i < height; i++) {
			// Each pass clips from row yPos + i downward, and later passes start lower, so row i
			// keeps the colour of pass i.
			g.setClip(0, yPos + i, screenWidth, yPos
					+ i);
			g.setColor(r << 16 | gr << 8 | b);
			g.drawString(text, xPos, yPos, anchor);
			r += steps;
			if (r > 255) {
				r = 255;
			}

			gr += steps;
			if (gr > 255) {
				gr = 255;
			}

			b += steps;
			if (b > 255) {
				b = 255;
			}
		}

		resetClip(g);
	}
	
	
	/**
	 * Reveals screenImage with one-pixel stripes from the top and the bottom, returning false
	 * while the reveal runs and true once the full image and, in state 2, the menu decoration are
	 * drawn.
	 */
	private boolean drawTransition(Graphics g) {
        // The image is centred, so screenImage must be loaded before the first call.
        int imgX = screenWidth / 2 - screenImage.getWidth() / 2;
        int imgY = screenHeight / 2 - screenImage.getHeight() / 2;
		// The reveal lasts screenHeight / 2 / wipeStripes frames: 320 / 2 / 2 = 80 frames on a
		// 320-px screen.
		if (this.frameCount < screenHeight / 2 / this.wipeStripes) {//clip动画
            int i;
            for(i = 0; i < this.wipeStripes; ++i) {
                // Top stripes fill the even rows: frame 0 draws rows 0 and 2, frame 1 rows 4 and
                // 6, and so on.
                g.setClip(0, (this.frameCount << 1) * this.wipeStripes + (i << 1), screenWidth, 1);
                g.drawImage(this.screenImage, imgX, imgY, Graphics.TOP | Graphics.LEFT);
                // Bottom stripes fill the other rows from the bottom up; on an even height the +1
                // moves them onto odd rows, so frame 1 on 320 px draws rows 317 and 319.
                int stripeY = screenHeight - (this.frameCount << 1) * this.wipeStripes + (i << 1);
                if (screenHeight % 2 == 0) {
                    ++stripeY;
                }

                g.setClip(0, stripeY, screenWidth, 1);
                g.drawImage(this.screenImage, imgX, imgY, Graphics.TOP | Graphics.LEFT);
            }
            
			resetClip(g);
			return false;
		} else {
					resetClip(g);
					g.drawImage(this.screenImage, imgX,imgY, Graphics.TOP | Graphics.LEFT);

				if (this.state == 2) {//判断main menu背景
					// Maps menuIndex to a poseSprite frame: entry 0 uses frame 0 and entry 1 uses
					// frame 6.
					int[] menuFrames = new int[]{0, 6, 3, 2, 1};
					g.setClip(0, 0, screenWidth, screenHeight);
					g.drawImage(this.courtImage, (screenWidth - this.courtImage.getWidth()) / 2, screenHeight - 40 - (this.courtImage.getHeight() - this.poseSprite.getFrameHeight()) / 2, 0);
					// fpsFrames switches between 1 and 3 every 5 frames, so the side sprites step
					// outward and back.
					int arrowOffset = this.fpsFrames % 10 >= 5 ? 1 : 3;
					this.poseSprite.drawFrame((screenWidth - this.poseSprite.getFrameWidth()) / 2, screenHeight - 40, menuFrames[this.menuIndex], g);
					this.sideSprite.drawFrame((screenWidth - this.courtImage.getWidth()) / 2 - this.sideSprite.getFrameWidth() - arrowOffset, screenHeight - 40, 0, g);
					this.sideSprite.drawFrame((screenWidth - this.courtImage.getWidth()) / 2 + this.courtImage.getWidth() + arrowOffset, screenHeight - 40, 1, g);
					g.setClip(0, 0, screenWidth, screenHeight);
				}

				this.wipeStripes = 2;
				return true;
			}

			
	}

	/**
	 * Reports the raw fire flag without clearing it.
	 */
	public final boolean isSkipPressed() {
		return this.keyFire;
	}

	/**
	 * Only forwards to the round when one exists; the menus call it after changing menuMode.
	 */
	public final void updateMatch() {
		if (this.round != null) {
			this.round.requestRedraw();
		}
	}


	/**
	 * round.requestRedraw() runs only after a completed paint has signalled. The pause list
	 * (menuMode 1) returns early, so no menu input is handled while it is shown.
	 */
	private synchronized void drawGame(Graphics g) {
		// frameSignal is non-zero here only when the previous paint's signal has not yet been
		// taken by run; idleTicks counts these paints.
		if (this.frameSignal != 0) {
			this.round.requestRedraw();
			++this.idleTicks;
		}

		// The round draws the board and play first, so any pause list or menu below is drawn on
		// top of it.
		this.round.paint(g);
		g.setClip(0, 0, screenWidth, screenHeight);
		// At 20 counted round updates, a white wipe starts. When paintStep reports the end, the
		// game moves to the result state 6. Presses and keys held from the match are dropped
		// there, so the result screen waits for a fresh press.
		if (this.elapsedTicks == 20) {
			// A white wipe (16777215) starts on the exact frame the count reaches 20, so it is
			// created once.
			this.transition = new WipeTransition(screenWidth, screenHeight, 1, 16777215);
			this.transition.speed = 1;
		}

		// The wipe is painted on every frame from 20 on until paintStep returns false.
		if ((this.elapsedTicks >= 20) && (!this.transition.paintStep(g))) {
			this.actionPending = false;
			this.keyLeft = false;
			this.keyRight = false;
			this.keyUp = false;
			this.keyDown = false;
			this.keyFire = false;
			this.setState(6);
		}

		int centerX;
		int top;
		if (menuMode == 1) {
			// Example: 4 rows of a 30-px image on a 320-px screen give top = (320 - 140) >> 1 =
			// 90.
			centerX = screenWidth >> 1;
			// Rows of courtImage are spaced 10 px apart and centred vertically. The pose frame for
			// each row comes from pauseFrames. The row under cursor gets the side arrows; other rows
			// redraw the background over where the arrows were.
			top = (screenHeight - (this.pauseFrames.length * this.courtImage.getHeight() + 20) >> 1);
			// Pose frames are centred vertically inside each court row.
			int spriteTop = top + (this.courtImage.getHeight() - this.poseSprite.getFrameHeight()) / 2;

			for(int row = 0; row < this.pauseFrames.length; ++row) {
				g.setClip(0, 0, screenWidth, screenHeight);
				g.drawImage(this.courtImage, centerX, top + row * (this.courtImage.getHeight() + 10), Graphics.HCENTER | Graphics.TOP);
				this.poseSprite.drawFrame(centerX - this.poseSprite.getFrameWidth() / 2, spriteTop + row * (this.courtImage.getHeight() + 10), this.pauseFrames[row], g);
				if (this.cursor == row) {
					this.sideSprite.drawFrame(centerX - this.courtImage.getWidth() / 2 - this.sideSprite.getFrameWidth(), spriteTop + row * (this.courtImage.getHeight() + 10), 0, g);
					this.sideSprite.drawFrame(centerX + this.courtImage.getWidth() / 2, spriteTop + row * (this.courtImage.getHeight() + 10), 1, g);
				} else {
					this.round.getBoard().drawArea(centerX - this.courtImage.getWidth() / 2 - this.sideSprite.getFrameWidth(), spriteTop + row * (this.courtImage.getHeight() + 10), this.sideSprite.getFrameWidth(), this.sideSprite.getFrameHeight(), g);
					this.round.getBoard().drawArea(centerX + this.courtImage.getWidth() / 2, spriteTop + row * (this.courtImage.getHeight() + 10), this.sideSprite.getFrameWidth(), this.sideSprite.getFrameHeight(), g);
				}
			}
            // The pause list draws only here and handles no input in this method.
            return;
		}
		// Sub-screens opened from pause pass true, so their back key returns to the pause list.
		if (menuMode == 3) {
			this.drawMenu(g, true);
		} else if (menuMode == 2) {
            this.drawVolumeMenu(g, true);
		}

	}


	/**
	 * Game loop: repaint, one logic step, serviceRepaints, wait for paint's signal, then sleep so
	 * each loop takes about 33 ms.
	 */
	public final void run() {
		try {
			Thread runner = Thread.currentThread();
			this.fpsWindowStart = System.currentTimeMillis();
			this.fpsFrames = 0;
            long loopStart;
			// The loop ends when startThread assigns another thread or gameThread changes.
			while (runner == this.gameThread) {
				this.animTick++;
				loopStart = System.currentTimeMillis();
				this.repaint();

				int delay;

				// Only state 3 with a round and no restartFlag advances play; each tick returning
				// true adds one to elapsedTicks toward the end at 20.
				if (this.state == 3 && this.round != null && !this.restartFlag) {
					if (this.round.tick()) {
						this.elapsedTicks++;
					}
				} else {
					GameCanvas self = this;
					switch (this.state) {
					case 1:
						GameCanvas self2 = self;
						if (self.softLeftPressed) {
							self2.softLeftPressed = false;
                            GameCanvas self3 = self2;
							// Soft left on the intro either goes straight to state 0, when the
							// intro was seen before, or asks Resources.activate first.
							if (!introSeen) {
                                Resources.setImage("/logo.png");
                                if (Resources.activate(MainMIDlet.display, self3, 8, 1)) {
                                	self3.state = 0;
                                    self3.pendingState = 0;
                                    // The switch value is fixed at 3, so this path sets introSeen
                                    // and saves the records.
                                    switch(3) {
                                    case 3:
                                        introSeen = true;
                                        saveRecords();
                                        break;
                                    case 7:
                                    case 8:
                                        extraUnlocked = true;
                                        saveRecords();
                                        break;
                                    default:
                                        break;
                                    }
                                  
                                    // Once past the intro, its frames and hint image are released.
                                    self3.introAnim.releaseFrame(animFrames);
                                    self3.hintImage = null;
                                } else {
                                    // When activate returns false, Resources.restore is called and
                                    // the intro stays on screen.
                                    Resources.restore(MainMIDlet.display);
                                }
							} else {
                                self3.state = 0;
                                self3.pendingState = 0;
							}
						}

						// Soft right on the intro exits the MIDlet.
						if (self2.softRightPressed) {
							self2.softRightPressed = false;
							self2.midlet.exit();
						}
						break;
					default:
						break;
					}
				}

				this.serviceRepaints();

				// Blocks until paint has set frameSignal; an interrupt only repeats the check, so
				// exactly one paint signal is consumed per loop.
				synchronized (this.frameLock) {
					while (this.frameSignal <= 0) {
						try {
							this.frameLock.wait();
						} catch (InterruptedException intEx) {
						}
					}

					this.frameSignal = 0;
				}

				// Pads each loop to 33 ms: a 20-ms loop sleeps 13 ms, while a 40-ms loop gives -7,
				// raised to the minimum of 5.
				delay = (int) (33L - (System.currentTimeMillis() - loopStart));
				if (this.skipSleep) {
					delay = 0;
				}

				if (delay < 5) {
					delay = 5;
				}

				Thread.sleep(delay);
				// Resets the frame counter every 2 seconds.
				if ((System.currentTimeMillis() - this.fpsWindowStart) > 2000L) {
					this.fpsWindowStart = System.currentTimeMillis();
					this.fpsFrames = 0;
				}

				this.fpsFrames++;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
    }


    /**
     * Strict comparisons exclude the edges: for a rectangle at x 0 with width 60, only px 1 to 59
     * count.
     */
    private static boolean isInRect(int px, int py, int rx, int ry, int rw, int rh) {
        if (px > rx && px < rx + rw) {
          	 if (py > ry && py < ry + rh) {
              	 return true;
               }
        }
        return false;
  }

	
	
	/**
	 * Turns a touch into a key press; the main menu, opponent select and pause list ignore
	 * touches.
	 */
	protected final void pointerPressed(int x, int y) {
		System.out.println("key press=" + lastPointerKey);
		if ((this.state == 2) && (GameCanvas.menuMode == 0) || (state==7)) {
			return;
		}
		if((this.state ==3) &&(menuMode == 1))
		{
			return;
		}

		int keyCode = this.getTouchKey(x, y);
		if (keyCode != 1000) {
			// Game actions are converted back to a key code so keyPressed's getGameAction maps
			// them again; soft keys -6 and -7 are passed as they are.
			if (keyCode != -6 && keyCode != -7) {
				this.keyPressed(this.getKeyCode(keyCode));
			} else {
				this.keyPressed(keyCode);
			}

			this.lastPointerKey = keyCode;
		} else {
			this.lastPointerKey = 1000;
		}
		System.out.println("key pressed=" + lastPointerKey);
	}

	/**
	 * Releases the key under the finger, or the last touched key when the finger is lifted outside
	 * every zone, so no key flag stays set.
	 */
	protected final void pointerReleased(int x, int y) {
		System.out.println("key release=" + lastPointerKey);
		int keyCode = this.getTouchKey(x, y);
		if (keyCode != 1000) {
			if (keyCode != -6 && keyCode != -7) {
				this.keyReleased(this.getKeyCode(keyCode));
			} else {
				this.keyReleased(keyCode);
			}
		} else if (this.lastPointerKey != 1000) {
			if (this.lastPointerKey != -6 && this.lastPointerKey != -7) {
				this.keyReleased(this.getKeyCode(this.lastPointerKey));
			} else {
				this.keyReleased(this.lastPointerKey);
			}
			this.lastPointerKey = 1000;
		}
		System.out.println("key released=" + lastPointerKey);
	}

	// 把触屏坐标映射为按键或游戏动作，1000 表示无
	private int getTouchKey(int x, int y) {
		// Zones are tested in order, so the bottom-corner soft keys (60x40) win over any zone
		// behind them.
		if (isInRect(x, y, 0, screenHeight - 40, 60, 40))
		{
			return -6;
		}
		if(isInRect(x, y, screenWidth - 60, screenHeight - 40, 60, 40))
		{
			return -7;
		}
		// Opponent select adds two small left and right zones, tested before the general pad.
		if (state == 7) {
			if (isInRect(x, y, 15, 113, 20, 20))
			{
				return LEFT;
			}
			if (isInRect(x, y, 210, 113, 20, 20))
			{
				return RIGHT;
			}
		}
		// On the first text screen the upper half scrolls up and the lower half scrolls down.
		if ((state == 2) && (menuMode == 3)) {
			if (isInRect(x, y, 0, 0, screenWidth, screenHeight / 2)) {
				return UP;
			}

			if (isInRect(x, y, 0, screenHeight / 2, screenWidth, screenHeight / 2)) {
				return DOWN;
			}
		}
		
		// On the sound choice screen and the volume bars, the top-left quarter means left and the
		// bottom-right quarter means right.
		if (((state == 0) || ((state == 2) && (menuMode == 2)))) {
			if (isInRect(x, y, 0, 0,
					screenWidth / 2, screenHeight / 2)) {

				return LEFT;

			}
			if (isInRect(x,y,
							screenWidth / 2,
							screenHeight / 2,
							screenWidth / 2,
							screenHeight / 2)) 
			{

				return RIGHT;
			}
		}

		// Fixed on-screen pad; for example a touch at (100, 200) misses the up, left and down
		// zones and falls in the fire zone 93..151 x 187..213.
		if (isInRect(x, y, 64, 112, 108, 73)) {
			return UP;
		}
		
		if (isInRect(x, y , 0, 156, 70, 130)) {
			return LEFT;
		}
		
		if (isInRect(x, y  , 80, 213, 88, 72)) {
			return DOWN;
		}
   
		if (isInRect(x, y , screenWidth - 70, 156, 70, 130)) {

			return RIGHT;

		}
		if (isInRect(x, y, 93, 187, 58, 26)) {
			return FIRE;
		}

		// 1000 means the touch hit no zone.
		return 1000;

	}

	/**
	 * Turns a key into flags: ignored on the loading screen and during the input lock, then any
	 * accepted key sets actionPending.
	 */
	public final void keyPressed(int keyCode) {
		if (this.state != 4) {
			// The lock is cleared at the first key after 1500 ms, so later keys skip the time
			// check.
			if (inputLockTime != 0L) {
				if (System.currentTimeMillis() - inputLockTime <= 1500L) {
					return;
				}

				inputLockTime = 0L;
			}

			try {
				this.actionPending = true;
				int action = 1000;
				try {
					action = this.getGameAction(keyCode);
				} catch (Exception e) {
					System.out.println("getGameAction error !" + e);
				}

				// Casting the key code to char lets number keys compare with '2', '4', '5', '6'
				// and '8', whose MIDP KEY_NUM codes equal those characters.
				char numChar = (char) keyCode;
				// In state 2 soft keys pass through the direction mapping too; in other states
				// soft keys go to the branch below.
				if ((this.state == 2) || ((keyCode != -6) && (keyCode != -7))) {
					// Directions and fire are mapped only in states 2, 3 and 7; left and right
					// cancel each other so only one stays set.
					if ((this.state == 3) || (this.state ==7) || (this.state == 2)) {
						if (numChar == '6' || action == RIGHT) {// key Right
							this.keyRight = true;
							this.keyLeft = false;
						} else if (numChar == '4' || action == LEFT) {// key Left
							this.keyLeft = true;
							this.keyRight = false;
						} else if (numChar == '2' || action == UP) {
							this.keyUp = true;
						} else if (numChar == '8' || action == DOWN) {// key Down
							this.keyDown = true;
						} else if (numChar == '5' || action == FIRE) {//key submit
							this.keyFire = true;
						}
						if (keyCode == -6) {// 软键0
							this.softLeftPressed = true;
							return;
						}
						
						if(keyCode == -7)// 软键1
						{
							this.softRightPressed =true;
							return;
						}
					}
				} else {
					// In opponent select with menuMode 0, soft left goes straight back to the main
					// menu with an input lock and soft right acts as fire.
					if ((GameCanvas.menuMode == 0) && (state == 7)) {
						if (keyCode == -6) {

							this.setState(2);
							GameCanvas.menuMode = 0;
							this.updateMatch();
							GameCanvas.inputLockTime = System.currentTimeMillis();
							this.restartFlag = false;
						} else {
							this.keyFire = true;
						}
					}
					// In other states soft keys only raise their flags for paint or run to
					// consume.
					if (keyCode == -6) {
						this.softLeftPressed = true;
						return;
					}

					if (keyCode == -7) {
						this.softRightPressed = true;
						return;
					}

					return;
				}
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
		}

	}

	/**
	 * Clears the one flag matching the released key, only in states 2, 3 and 7; a release during
	 * the input lock is dropped as well.
	 */
	public final void keyReleased(int keyCode) {
		if (this.state != 4) {
			if (inputLockTime != 0L) {
				if (System.currentTimeMillis() - inputLockTime <= 1500L) {
					return;
				}

				inputLockTime = 0L;
			}

			int action = 1000;
			try {
				action = this.getGameAction(keyCode);
			} catch (Exception e) {
				System.out.println("getGameAction error !" + e);
			}
			char numChar = (char) keyCode;
			if ((this.state == 3)|| (this.state ==7 )|| (this.state == 2))
			{
				
			// The order of tests means a key matching two actions clears only the first.
			if (numChar == '5'|| action == FIRE) 
			{// key submit
				this.keyFire = false;
			} else if(numChar == '6'||action == RIGHT)
			{// key Right
				
				this.keyRight = false;
			}
			else if(numChar == '4' || action == LEFT)
			{// key Left
				
				this.keyLeft = false;
			}
			
			else if (numChar == '2' || action == UP) 
			{
				
				this.keyUp = false;
			}
			
			else if ( numChar == '8'|| action == DOWN) 
			{// key Down
				
				this.keyDown = false;
			}
			
			
			else if (numChar == '5' || action == FIRE) 
			{// key submit
				this.keyFire = false;

			}
			
			}

		}
	}

	/**
	 * Resets the clip to the whole screen, undoing the narrow clips used by the stripe and
	 * gradient drawing.
	 */
	private static void resetClip(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * Returns null when the image cannot be created; callers then fail when they draw or measure
	 * it.
	 */
	public static Image loadImage(String filename) {
		Image img = null;
		try {
			img = Image.createImage(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	/**
	 * Hands out the precomputed values in order and wraps back to index 0 after 1000 calls.
	 */
	public static int nextRandom() {
		if (randomIndex >= randomTable.length) {
			randomIndex = 0;
		}

		return randomTable[randomIndex++];

	}

    static {
        // Only opponentNames is kept; it supplies the team name for the four opponent rows.
        String[] names = new String[] {
		"伊莎贝尔",
		"特亚希",
		"斯蒂","夏娃"};
        opponentNames = new String[] {
								   "贝尔",
								   "亚特",
								   "斯蒂",
								   "夏娃" };
        String[] names1 = new String[] {Messages.texts[14], Messages.texts[15],
			Messages.texts[16], Messages.texts[17] };
        GameCanvas.inputLockTime = 0L;
        GameCanvas.volumeLevel = 3;
        GameCanvas.introSeen = false;
        GameCanvas.extraUnlocked = false;
        // Fifteen ints, the size that saveRecords writes and loadRecords expects.
        GameCanvas.saveData = new int[15];
       
        // The small plain system font measures and draws all wrapped and gradient text.
        GameCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        
        randomIndex = 0;
        randomTable = new int[1000];
        Random rnd = new Random(0L);
        for (int i = 0; i < randomTable.length; i++) {
			int rw;
			// Negating makes values non-negative, except Integer.MIN_VALUE, which stays negative
			// under negation.
			if ((rw = rnd.nextInt()) < 0) {
				rw = -rw;
			}
			randomTable[i] = rw;
		}
    }

    /**
     * Sets default field values, records the screen size, runs the environment checks, then loads
     * saved records and picks state 0 or 1.
     */
    public GameCanvas(MainMIDlet midlet) {
		new Command(Messages.texts[37], Command.SCREEN, 1);
		this.restartFlag = false;
		this.cursor = 0;
		this.emulatorMode = false;
		this.actionPending = false;
		this.musicPlayer = null;
		this.musicName = "";
		this.sfxPlayers = new Player[6];
		new Command(Messages.texts[38],
				Command.SCREEN, 2);
		this.titleText = null;
		this.soundToggleImage = null;
		this.tipSprite = null;
		// lineHeight depends on the static font, which the static block sets before any
		// constructor runs.
		this.lineHeight = (byte) (font.getHeight() + 2);
		this.lines = new String[] { "" };
		this.scrollOffset = 0;
		// The '$' marker is also what wrapText appends to close a colour run across lines.
		this.markerChar = '$';
		this.textLines = null;
		new Command(" ", Command.SCREEN, 1);
		this.transitionTimer = -1;
		this.cursorMoved = false;
		this.confirmed = false;
		this.wipeStripes = 2;
		this.showLogo = true;
		this.idleTicks = 0;
		// Four pause rows, drawn with pose frames 4, 6, 3 and 5.
		this.pauseFrames = new int[] { 4, 6, 3, 5 };
		this.elapsedTicks = 0;
		// A dedicated object used only as the paint/run monitor.
		this.frameLock = new Integer(0);
		this.animTick = 0;
		this.lastPointerKey = 1000;
      
		try {
			this.setFullScreenMode(true);// 全屏
			// The refusal screen below needs the screen size too.
			GameCanvas.screenWidth = this.getWidth();
			// Must come before the checks below, because the refusal screen is drawn from these
			// sizes.
			GameCanvas.screenHeight = this.getHeight();
			// 检测模拟器环境
			try {
				// When the class java.applet.Applet loads, emulatorMode is set and the constructor
				// returns before stats and records exist.
				String activityName = "java.applet.Applet";
				Class cls;
				if (!activityName.equals("XMessage") && !activityName.equals("XConnection")) {
					cls = Class.forName(activityName);
				} else {
					cls = null;
				}
				
				if (cls != null) {
					this.emulatorMode = true;
					return;
				}
				
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			try {
				String emulatorName = "emulator.Emulator";
				Class cls;
				if (!emulatorName.equals("XMessage") && !emulatorName.equals("XConnection")) {
					cls = Class.forName(emulatorName);
				} else {
					cls = null;
				}
				if (cls == null) {
					this.emulatorMode = true;
					return;
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// A total heap of exactly 8000000 bytes also sets emulatorMode.
			if (Runtime.getRuntime().totalMemory() == 8000000L) {
				this.emulatorMode = true;
				return;
			}

			// The saved records are set up only when no early return happened above.
			this.stats = new MatchRecord();
			Resources.init();
			GameCanvas.loadRecords();
			
			// A stored introSeen skips the intro and starts at the sound choice screen; otherwise
			// the intro animation and its hint image are loaded.
			if (GameCanvas.introSeen) {
				this.state = 0;
			} else {
				this.hintImage = GameCanvas.loadImage("/jihuo.png");
				this.state = 1;
				this.introAnim = new SpriteLoader(GameCanvas.screenWidth,
						GameCanvas.screenHeight);
				this.introAnim.loadFrame(0, GameCanvas.animFrames, true);
			}
			this.pendingState = 0;
			
			return;
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		} finally {
			// midlet is assigned in finally, so it is set on every exit, including the early
			// returns and caught throwables.
			this.midlet = midlet;
		}
    }
}
