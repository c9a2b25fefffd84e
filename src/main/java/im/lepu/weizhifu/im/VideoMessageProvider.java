/*
 * Renders video messages in the chat list as a thumbnail with a play button that opens
 * VideoActivity. newView inflates the layout, tags it with a ViewHolder and records the context.
 * bindView loads the thumbnail and wires the play button, which uses that stored context to start
 * the activity. Tapping elsewhere on the item does nothing.
 */
package im.lepu.weizhifu.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.view.world.VideoActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = VideoMessageContent.class, showPortrait = true, centerInHorizontal = false, showProgress = true)
public class VideoMessageProvider extends IContainerItemProvider.MessageProvider<VideoMessageContent> {
    /**
     * Set on every newView call and shared by all items, so every play button starts the activity
     * from the context given to the most recent newView.
     */
    private Context context;

    @Override
    public void bindView(View view, int i, final VideoMessageContent videoMessageContent, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (videoMessageContent != null) {
            Uri thumbImageUrl = null;
            try {
                // The thumbnail URL is the content's tUrl with OssManager.IMAGE_STYLE_200
                // appended; if parsing throws, the image is set from a null Uri.
                thumbImageUrl = Uri.parse(videoMessageContent.gettUrl() + OssManager.IMAGE_STYLE_200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.thumbImage.setImageURI(thumbImageUrl);
            // The listener is replaced on each bind, so a recycled view plays the video of the
            // message it was last bound to.
            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    // The video address is OssManager.videoObjectUrl followed by the content's
                    // vUrl, so vUrl is read as an object key inside the video bucket.
                    intent.putExtra("VideoUrl", OssManager.videoObjectUrl + videoMessageContent.getvUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public Spannable getContentSummary(VideoMessageContent videoMessageContent) {
        return new SpannableString("[小视屏]");
    }

    @Override
    public void onItemClick(View view, int i, VideoMessageContent videoMessageContent, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, VideoMessageContent videoMessageContent, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.video_message_content, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.thumb_image)
        SimpleDraweeView thumbImage;
        @BindView(R.id.playButton)
        ImageView playButton;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
