package unnamed;

/**
 * The game's texts by index; indices no screen uses are null.
 */
public final class Messages {
    public static final String[] texts = new String[] {
        null, null, null, null, null,
        "赛点！",
        "局点！",
        "发球失误，第二发球",
        "你得分！",
        "得分！",
        "你赢得了比赛！",
        "你赢得了这一局！",
        "对手赢得了比赛！",
        "对手赢得了这一局！",
        "伊莎贝尔",
        "特亚希",
        "斯蒂",
        "夏娃",
        "载入中...",
        null, null, null, null, null, null, null, null,
        "操作说明：|方向键或2、4、6、8键移动球员，5键或确定键击球和发球。|按住击球键可以缩短两分之间的等待。|左软键暂停比赛，打开菜单。||比赛规则：|每局按0、15、30、40计分，双方40平为平分，平分后先连得两分者赢得该局。|发球下网可以重发一次，球落在界外或第二次落地，对方得分。|先赢三局者赢得比赛。",
        "网球|版本 1.0||选择对手，挑战四位球员，赢下比赛吧！",
        null, null, null, null, null, null, null, null,
        "确定",
        "返回",
        null, null, null,
        "平分！"
    };
}
