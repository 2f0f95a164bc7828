package other;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * One form reused for two screens; state records which screen is showing so commandAction knows
 * what OK and exit mean.
 */
public final class ResultForm extends Form implements CommandListener {
    private Command okCommand;
    private Command exitCommand;
    private int state;
    private ResultListener listener;
    private ChoiceGroup rankGroup;

    public ResultForm(String title, ResultListener listener) {
        super(title);
        this.listener = listener;
        setCommandListener(this);
    }

    /**
     * Commands are matched by identity against the current pair, so a command from an earlier
     * screen does nothing once it has been replaced.
     */
    public final void commandAction(Command command, Displayable displayable) {
        // State 3 is the ranking list and 5 the win message; any other state ignores commands.
        if (state == 3) {
            if (command == okCommand) {
                listener.onRankingChosen(rankGroup.getSelectedIndex());
            } else if (command == exitCommand) {
                listener.onClose();
            }
        } else if (state == 5) {
            if (command == okCommand) {
                listener.onWatchGame();
            } else if (command == exitCommand) {
                listener.onClose();
            }
        }
    }

    /**
     * Clears the form and swaps in a fresh OK/exit pair, then fills the list with one numbered
     * entry per rank, e.g. "1)" followed by the first key.
     */
    public final void showRanking(StringPair[] rankList) {
        deleteAll();
        if (okCommand != null) {
            removeCommand(okCommand);
        }
        if (exitCommand != null) {
            removeCommand(exitCommand);
        }
        okCommand = new Command("确定", Command.OK, 1);
        exitCommand = new Command("退出", Command.CANCEL, 1);
        addCommand(okCommand);
        addCommand(exitCommand);

        // An EXCLUSIVE choice, so getSelectedIndex returns the single chosen rank.
        rankGroup = new ChoiceGroup("热门游戏排行榜：", Choice.EXCLUSIVE);
        append(rankGroup);

        for (int i = 0; i < rankList.length; i++) {
            rankGroup.append(new StringBuffer().append(i + 1).append(")").append(rankList[i].getKey()).toString(), null);
        }
        // Set last, so commandAction only treats this as the ranking screen once the list is
        // complete.
        state = 3;
    }

    /**
     * Same teardown as showRanking; here OK leads to onWatchGame and exit to onClose.
     */
    public final void showWinMessage() {
        deleteAll();
        if (okCommand != null) {
            removeCommand(okCommand);
        }
        if (exitCommand != null) {
            removeCommand(exitCommand);
        }
        okCommand = new Command("去看看", Command.OK, 1);
        exitCommand = new Command("不了", Command.CANCEL, 1);
        addCommand(okCommand);
        addCommand(exitCommand);
        append("恭喜你，你获得了1款免费的正版游戏，有时间现在就去选选看吧！（需要联网下载）");
        state = 5;
    }
}
