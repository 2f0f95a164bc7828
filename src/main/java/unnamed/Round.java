/*
 * Runs one match between a human side and a computer side. The constructor builds both sides and
 * calls startExchange, and tick advances the sides and the ball on each frame and drives the pause
 * menu. Ball events reach hitNet and scorePoint, which move each Side's stage, adjust rating and
 * post board messages. Two shared counters time the results: elapsedTicks counts after a point or
 * fault and pauseTicks counts after a game win. Each leads to the next exchange after 48 ticks, or
 * 4 with skip held, and tick returns true once a game winner has three wins.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Round{
  private BounceController ball;

  private int turn;

  /**
   * Holds -1 while play is live, 1 or 2 after a point and 123 after a fault; hitNet and scorePoint
   * act only while it is -1.
   */
  private int scoringSide;

  /**
   * Holds -1 when idle. fault and scorePoint set it to 0, and tick counts it up until
   * startExchange resets it.
   */
  private int elapsedTicks;

  /**
   * Holds -1 when idle. winGame sets it to 0, and tick counts it up, then ends the match or starts
   * the next game.
   */
  private int pauseTicks;

  private Side lastSide;

  private boolean swapped;

  private boolean secondServe;

  /**
   * Picks who starts an exchange (true gives turn 1); tick toggles it after each won game.
   */
  private boolean flipped;

  private String name;



  private int pointsOne;

  private int pointsTwo;

  private int resets;

  private int level;

  /**
   * Moves by one or more per point; for level 0 to 2 it is clamped to the range level to level+3.
   */
  private int rating;

  private int deuces;

  private boolean needsFullRedraw;

  private boolean needsRedraw;

  private int faults;

  public boolean animating;

  private GameCanvas game;

  private Board board;

  public Side sideOne;

  public Side sideTwo;

  /**
   * aiLevel is lowered by one before ComputerSide gets it. A passed 2 becomes 1, giving rating 4
   * and level 1; a passed 0 becomes -1, giving rating 1 and a level clamped to 0.
   */
  public Round(GameCanvas game, Board board, int aiLevel, String name){
    flipped = true;
    rating = 3;
    needsFullRedraw = true;
    faults = 0;
    animating = false;
    this.game = game;
    this.board = board;
    this.name = name;
    ball = new BounceController(this);
    aiLevel--;
    sideOne = new HumanSide(this, 1);
    sideTwo = new ComputerSide(this, 2, aiLevel);
    if(aiLevel == -1)
      rating = 1;
    else
    if(aiLevel == 0)
      rating = 2;
    else
    if(aiLevel == 1)
      rating = 4;
    else
      rating = 5;
    if(aiLevel < 0)
      aiLevel = 0;
    level = aiLevel;
    board.setRound(this);
    startExchange();
  }

  public final String getName(){
    return name;
  }

  public final int getPointsOne(){
    return pointsOne;
  }

  public final int getPointsTwo(){
    return pointsTwo;
  }

  public final int getResets(){
    return resets;
  }

  public final Board getBoard(){
    return board;
  }

  public final int getRating(){
    return rating;
  }

  public final void addReset(){
    resets++;
  }

  /**
   * Starts the next exchange. When it is not a second serve, the orientation swap is toggled and
   * faults reset. A second serve keeps the same orientation and allows no second fault.
   */
  private void startExchange(){
    if(!secondServe){
      swapped = !swapped;
      faults = 0;
    }
    // Both sides get opposite flipped values but the same !swapped value.
    sideOne.setOrientation(flipped, !swapped);
    sideTwo.setOrientation(!flipped, !swapped);
    if(flipped)
      turn = 1;
    else
      turn = 2;
    ball = new BounceController(this);
    // Resetting these stops tick from restarting the exchange again and lets hitNet and scorePoint
    // score once more.
    elapsedTicks = -1;
    needsRedraw = true;
    scoringSide = -1;
    pauseTicks = -1;
    secondServe = false;
    board.showMessage(null, false, false);
    // When both sides are at stage 3, one message shows and the checks below are skipped. A side
    // at 3 against a lower stage, or at 4 against 3, gets texts[5] or texts[6], depending on
    // whether it has at least two wins.
    if(sideOne.getStage() == 3 && sideTwo.getStage() == 3){
      board.showMessage(Messages.texts[42], false, false);
      return;
    }
    if(sideOne.getStage() == 3 && sideTwo.getStage() < 3 || sideOne.getStage() == 4 && sideTwo.getStage() == 3)
      if(sideOne.getWins() >= 2)
        board.showMessage(Messages.texts[5], false, false);
      else
        board.showMessage(Messages.texts[6], false, false);
    if(sideOne.getStage() < 3 && sideTwo.getStage() == 3 || sideOne.getStage() == 3 && sideTwo.getStage() == 4)
      if(sideTwo.getWins() >= 2)
        board.showMessage(Messages.texts[5], false, false);
      else
        board.showMessage(Messages.texts[6], false, false);
  }

  public final void switchTurn(){
    if(turn == 1)
      turn = 2;
    else
      turn = 1;
  }

  public final int getTurn(){
    return turn;
  }

  public final void requestRedraw(){
    needsRedraw = true;
  }

  public final void paint(Graphics graphics){
    // board.paint runs only after a redraw request, while the overlay is painted on every call.
    if(needsFullRedraw || needsRedraw){
      board.paint(graphics);
      needsFullRedraw = false;
      needsRedraw = false;
    }
    board.paintOverlay(graphics);
  }

  public final boolean tick(){
    if(GameCanvas.menuMode == 0){
      if(game.softLeftPressed){
        game.softLeftPressed = false;
        needsRedraw = true;
        GameCanvas.menuMode = 1;
      }
      sideOne.advance();
      sideTwo.advance();
      ball.step();
      // The test runs before the increment and only when no game-win pause is active. After a
      // point, the exchange restarts when elapsedTicks reaches 48, or 4 with skip held.
      if(pauseTicks < 0 && (elapsedTicks > 47 || game.isSkipPressed() && elapsedTicks > 3))
        startExchange();
      if(elapsedTicks != -1)
        elapsedTicks++;
      int winningSide;
      if(pauseTicks >= 0)
        pauseTicks++;
      if(pauseTicks > 47 || game.isSkipPressed() && pauseTicks > 3){
        if(lastSide.getWins() >= 3){
          if(lastSide == sideOne)
            winningSide = 1;
          else
            winningSide = 2;
          game.setResult(winningSide, sideOne.getWins(), sideTwo.getWins());
          return true;
        }
        // Without a match winner, the other side starts the next game and the deuce count clears.
        flipped = !flipped;
        deuces = 0;
        startExchange();
      }
    }
    if(GameCanvas.menuMode == 1){
      if(game.keyUp){
        game.keyUp = false;
        // The cursor wraps over the range 0 to 3 in both directions.
        if(game.cursor == 0)
          game.cursor = 3;
        else
          game.cursor--;
      }
      if(game.keyDown){
        game.keyDown = false;
        if(game.cursor == 3)
          game.cursor = 0;
        else
          game.cursor++;
      }
      if(game.keyFire){
        game.keyFire = false;
        switch(game.cursor){
        case 0:
          game.keyFire = false;
          GameCanvas.menuMode = 0;
          needsRedraw = true;
          break;

        case 1:
          GameCanvas.menuMode = 2;
          break;

        case 2:
          game.lines = game.wrapText(Messages.texts[27], '|', GameCanvas.screenWidth - 40);
          GameCanvas.menuMode = 3;
          break;

        case 3:
          // Leaves the round: it switches to state 2, updates the match and records the input lock
          // time.
          game.setState(2);
          GameCanvas.menuMode = 0;
          game.updateMatch();
          GameCanvas.inputLockTime = System.currentTimeMillis();
          game.restartFlag = false;
          break;
        }
      }
      if(game.softRightPressed){
        game.softRightPressed = false;
        needsRedraw = true;
        GameCanvas.menuMode = 0;
      }
      // The menu forces a redraw on every tick it is open.
      needsRedraw = true;
    }
    return false;
  }

  /**
   * Does nothing while an exchange result is showing. If the ball came from a serve (its side has
   * made no hit yet) and no fault was called yet, a one-time fault starts instead of scoring.
   */
  public final void hitNet(){
    if(scoringSide != -1)
      return;
    // A net point goes to the side whose turn it is. The serve check looks at the other side's hit
    // count.
    if(turn == 1){
      if(sideTwo.getHits() == 0 && faults == 0)
        fault();
      else
        scorePoint(1);
      return;
    } else{
      if(sideOne.getHits() == 0 && faults == 0)
        fault();
      else
        scorePoint(2);
      return;
    }
  }

  // 123 marks a pause with no scoring side
  private void fault(){
    scoringSide = 123;
    elapsedTicks = 0;
    faults++;
    // secondServe makes the next startExchange keep swapped and faults, so faults stays 1 and a
    // second net ball scores.
    secondServe = true;
    board.showMessage(Messages.texts[7], false, false);
  }

  /**
   * Scores a point for side i (1 or 2) and sets the round-end text. Returns at once if a
   * point is already showing, so one point can't be scored twice before startExchange clears
   * scoringSide back to -1.
   */
  public final void scorePoint(int i){
    if(scoringSide != -1)
      return;
    String message;
    if(i == 1)
      message = Messages.texts[8];
    else
      message = (new StringBuffer()).append(name).append(Messages.texts[9]).toString();
    scoringSide = i;
    elapsedTicks = 0;
    Side mover;
    Side other;
    if(i == 1){
      pointsOne++;
      mover = sideOne;
      other = sideTwo;
    } else{
      pointsTwo++;
      mover = sideTwo;
      other = sideOne;
    }
    boolean finished = false;
    // After the point, a mover at stage 4 or higher against an opponent below 3 wins the game. Two
    // sides at stage 4 are both demoted and counted as a deuce. Otherwise a mover at stage 5 or
    // higher wins.
    mover.addPoint();
    if(mover.getStage() >= 4 && other.getStage() < 3){
      message = winGame(i, mover);
      game.playSound(0);
      finished = true;
    } else if(mover.getStage() == 4 && other.getStage() == 4){
      deuces++;
      mover.demote();
      other.demote();
    } else
    if(mover.getStage() >= 5){
      message = winGame(i, mover);
      game.playSound(0);
      finished = true;
    }
    // When both sides are at stage 3 or higher and deuces is at least 1, a point no longer moves
    // the rating. A stage gap of more than 1 still does.
    if(sideOne.getStage() < 3 || sideTwo.getStage() < 3 || deuces < 1)
      if(i == 1)
        rating++;
      else
        rating--;
    // A stage gap of more than 1 adds to the step above: stages 3 against 1 add 2 more, and 1
    // against 3 take 1 more.
    if(sideOne.getStage() - sideTwo.getStage() > 1)
      rating += 2;
    else
    if(sideTwo.getStage() - sideOne.getStage() > 1)
      rating--;
    // For example, at level 1 a rating of 5 becomes 4 and a rating of 0 becomes 1.
    if(level == 0 && rating < 0)
      rating = 0;
    if(level == 1 && rating < 1)
      rating = 1;
    if(level == 2 && rating < 2)
      rating = 2;
    if(level == 0 && rating > 3)
      rating = 3;
    if(level == 1 && rating > 4)
      rating = 4;
    if(level == 2 && rating > 5)
      rating = 5;
    // A match-winning message is shown with both flags false; otherwise the flags depend on
    // whether the game finished.
    if(mover.getWins() >= 3)
      board.showMessage(message, false, false);
    else
      board.showMessage(message, !finished, finished);
  }

  /**
   * Clears the winner's side, records it in lastSide and starts pauseTicks, which tick then uses.
   * The message is picked by side number and by whether that side has three wins.
   */
  private String winGame(int i, Side side){
    side.clear();
    String message;
    if(i == 1){
      if(side.getWins() >= 3)
        message = Messages.texts[10];
      else
        message = Messages.texts[11];
    } else
    if(side.getWins() >= 3)
      message = Messages.texts[12];
    else
      message = Messages.texts[13];
    lastSide = side;
    pauseTicks = 0;
    animating = true;
    return message;
  }

  public final GameCanvas getGame(){
    return game;
  }

  public final BounceController getBall(){
    return ball;
  }
}
