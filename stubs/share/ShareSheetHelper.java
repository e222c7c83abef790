package share;

import android.content.Intent;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.share.InviteDataVo;

/**
 * Stand-in for the share SDK the app was built with, which can't be had: hands the invite's
 * title, text and link to Android's own share sheet (ACTION_SEND in a chooser) and then tells the
 * page that the share went through.
 */
public class ShareSheetHelper implements BaseFragment.ShareHelper {

    private final BaseFragment<?> page;

    public ShareSheetHelper(BaseFragment<?> page) {
        this.page = page;
    }

    @Override
    public void share(InviteDataVo.DataBean data) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, data.title)
                .putExtra(Intent.EXTRA_TEXT, data.text + "\n" + data.link);
        page.startActivity(Intent.createChooser(send, data.title));
        page.onShareSuccess();
    }
}
