/*
 * Supplies a fixed list of nine app package names to offer as share targets, and maps a package
 * name to a drawable for its icon, falling back to a default drawable.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import java.util.ArrayList;

public final class ShareAppUtils
{
    public static ArrayList<String> getShareTargets()
    {
        // The list is newly built on each call, so callers may change their copy freely.
        ArrayList<String> shares = new ArrayList<>();
        shares.add("com.facebook.orca");
        shares.add("com.facebook.katana");
        shares.add("com.tencent.mobileqq");
        shares.add("com.tencent.mm");
        shares.add("com.twitter.android");
        shares.add("com.snapchat.android");
        shares.add("jp.naver.line.android");
        shares.add("com.whatsapp");
        shares.add("com.sina.weibo");
        return shares;
    }

    public static int getShareIconRes(String pkgName)
    {
        int defaultRes = R.drawable.ic_beans_default;
        // Switching on a String throws NullPointerException for a null package name; unlisted
        // names keep the default icon.
        switch (pkgName)
        {
            case "com.facebook.orca":
                defaultRes = R.drawable.ic_facebook_messenger_1;
                break;
            case "com.facebook.katana":
                // This listed package has no icon of its own and keeps the default.
                break;
            case "com.tencent.mobileqq":
                defaultRes = R.drawable.ic_qq_1;
                break;
            case "com.tencent.mm":
                defaultRes = R.drawable.ic_wechat_1;
                break;
            case "com.twitter.android":
                defaultRes = R.drawable.ic_twitter_1;
                break;
            case "com.snapchat.android":
                defaultRes = R.drawable.ic_snapchat_1;
                break;
            case "jp.naver.line.android":
                defaultRes = R.drawable.ic_line_1;
                break;
            case "com.whatsapp":
                defaultRes = R.drawable.ic_whatsapp_1;
                break;
            case "com.sina.weibo":
                defaultRes = R.drawable.ic_weibo_1;
                break;
            default:
                break;
        }
        return defaultRes;
    }
}
