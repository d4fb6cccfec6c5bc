package com.nordevan.lgd.login.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.tts.v2.TtsTask;

import java.util.List;

/**
 * The voice list of the TTS settings: the flash texts queued for reading, the one being read
 * marked. It reads the queue afresh on every redraw.
 */
public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.Holder> {

    private List<TtsTask> queue() {
        return TTSUtils.getQueue();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TtsTask task = queue().get(position);
        holder.text.setText((task.isPlaying() ? "正在播报：" : "") + task.getRequest().content);
    }

    @Override
    public int getItemCount() {
        List<TtsTask> queue = queue();
        return queue == null ? 0 : queue.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
