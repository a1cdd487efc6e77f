/*
 * Inflates a seven-column grid over EmojiUtil's emoji list and routes item taps and the delete key
 * to the host activity. The host becomes the listener at attach time only if it implements
 * OnEmojiClickListener, and it is dropped on detach. Every tap handler checks for null, so without
 * a listener the panel ignores taps.
 */
package com.selmeria.chatlibrary.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.chatlibrary.R;

import java.util.List;

/**
 * The emoji panel under the chat input: a grid of the emojis (asset "emoji") and a delete key.
 * Taps go to the activity, which implements OnEmojiClickListener.
 */
public class FaceFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; it stays null when the host does not implement the
     * interface.
     */
    private OnEmojiClickListener listener;

    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);

        void onEmojiDelete();
    }

    /**
     * Plain factory with no arguments bundle.
     */
    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface causes no error; the panel simply ignores
        // taps.
        if (context instanceof OnEmojiClickListener) {
            listener = (OnEmojiClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_face, container, false);
        RecyclerView grid = view.findViewById(R.id.chat_face_grid);
        // Seven columns: for example, 20 emojis make three rows, with six in the last.
        grid.setLayoutManager(new GridLayoutManager(getContext(), 7));
        // Loaded each time the view is created, and captured by the adapter below.
        List<Emoji> emojis = EmojiUtil.getEmojiList(requireContext());
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_face, parent, false);
                // An anonymous subclass because ViewHolder is abstract; the item's image is looked
                // up again on each bind.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Emoji emoji = emojis.get(position);
                ImageView iv = holder.itemView.findViewById(R.id.chat_face_iv);
                iv.setImageResource(emoji.getImageUri());
                // Uses the emoji's text code as its accessibility label.
                iv.setContentDescription(emoji.getContent());
                // The click handler is set again on each bind, so a recycled cell sends its
                // current emoji, not the one it showed before.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEmojiClick(emoji);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return emojis.size();
            }
        });
        view.findViewById(R.id.chat_face_delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiDelete();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the old host, so later taps do nothing instead of reaching a
        // detached activity.
        listener = null;
    }
}
