/*
 * Shows media options in a RecyclerView, with each row an inflated label and image. A tap on
 * either view is forwarded to MessageListActivity.onClickMedia with the option's value, links and
 * description. A single adapter-level clickLocked flag lets only the first tap through until a row
 * is bound again.
 */
package astrology.horoscope.astroguru.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import astrology.horoscope.astroguru.R;

import java.util.List;

public class MediaOptionsAdapter extends RecyclerView.Adapter {
    private MessageListActivity activity;
    private List<MediaOptionMessage> messages;
    /**
     * Shared by all view holders rather than kept per row: after one tap every row ignores taps
     * until some row is bound, which clears it.
     */
    private boolean clickLocked;


    public MediaOptionsAdapter(MessageListActivity mainActivity, List<MediaOptionMessage> messageList) {
        this.activity = mainActivity;
        this.messages = messageList;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only MediaOptionViewHolder, and this cast relies on that.
        MediaOptionMessage message = messages.get(position);
        ((MediaOptionsAdapter.MediaOptionViewHolder) holder).bind(message);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_media_option, parent, false);
        return new MediaOptionsAdapter.MediaOptionViewHolder(view);
    }

    private class MediaOptionViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        ImageView mediaImage;

        MediaOptionViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.text_message_body);
            mediaImage = (ImageView) itemView.findViewById(R.id.media_image);
        }

        void bind(final MediaOptionMessage option) {
            // Resetting here lets taps through again whenever any row is bound or rebound, for
            // example after scrolling.
            clickLocked = false;
            messageText.setText(option.getText());
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!clickLocked) {
                        clickLocked = true;
                        activity.onClickMedia(option.getOptionValue(),option.getLinks(),option.getDescription());
                    }
                }
            });
            mediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!clickLocked) {
                        clickLocked = true;
                        activity.onClickMedia(option.getOptionValue(),option.getLinks(),option.getDescription());
                    }
                }
            });
            // Looks up the drawable by name within this package; getIdentifier returns 0 when no
            // drawable has that name.
            int id = activity.getResources().getIdentifier(option.getDrawable(), "drawable", activity.getPackageName());
            mediaImage.setImageDrawable(activity.getResources().getDrawable(id));
        }
    }
}
