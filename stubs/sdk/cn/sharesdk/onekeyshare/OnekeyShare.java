package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's OnekeyShare (the share service; the SDK is not served by any reachable
 * registry). show(context) hands the title, the text and the url to Android's ACTION_SEND
 * chooser. The other setters take what only ShareSDK's own platforms use, and keep nothing.
 */
public class OnekeyShare {

    private String title;
    private String text;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setComment(String comment) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        String body = text == null ? "" : text;
        if (url != null && !body.contains(url)) {
            body = body.length() == 0 ? url : body + "\n" + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
