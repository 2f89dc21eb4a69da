/*
 * Shows a client's notes as cards in a RecyclerView, each with created and last-edited dates, note
 * text, and expand, edit and delete buttons. The constructor sorts the given list by ClientNote's
 * natural order and casts the fragment to NoteListener. Each view holder reports clicks by adapter
 * position through NoteCallbacks. The adapter maps that position back to a note, forwards edits
 * and deletes to the listener, and answers line-limit queries. A note's version field caches its
 * measured line count, which decides whether the expand button shows and how far the card expands.
 */
package c.g.u.b.d.noteui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.ClientNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {
    public NoteListener listener;

    public final Context context;

    public List<ClientNote> notes;

    /**
     * The fragment must implement NoteListener, or the cast throws ClassCastException. The list is
     * stored by reference, so sorting reorders the caller's list as well.
     */
    public NoteAdapter(Context context, BaseFragment fragment, ArrayList<ClientNote> clientNotes) {
        this.context = context;
        this.notes = clientNotes;
        Collections.sort(notes);
        this.listener = (NoteListener) fragment;
    }

    @Override
    public void onBindViewHolder(final NoteViewHolder holder, int position) {
        if (!AppUtils.isEmptyList(notes)) {
            holder.bind(notes.get(position));
        }
    }

    @Override
    public NoteAdapter.NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.client_note_card, parent, false);
        return new NoteViewHolder(view, new NoteViewHolder.NoteCallbacks() {
            @Override
            public int getLineLimit(int adapterPosition) {
                // Returns the line count that bind caches in the note's version, or 0 if the text
                // has not been measured yet.
                return notes.get(adapterPosition).getVersion();
            }

            @Override
            public void editNote(int adapterPosition) {
                if(listener != null){
                    listener.onEdit(notes.get(adapterPosition));
                }
            }

            @Override
            public void deleteNote(int adapterPosition) {
                if(listener != null){
                    listener.onDelete(notes.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }


    /**
     * Holds one card's views and routes its three button clicks to onClick, which goes through
     * NoteCallbacks, so the holder never reads the adapter's list itself.
     */
    public static class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView createdText;
        public final TextView editedText;
        public final TextView noteText;
        public final ImageButton expandButton;
        public final Button editButton;
        public final Button deleteButton;
        public NoteCallbacks callbacks;

        public interface NoteCallbacks {
           int getLineLimit(int adapterPosition);
           void editNote(int adapterPosition);
           void deleteNote(int adapterPosition);
        }

        public NoteViewHolder(View itemView, NoteCallbacks callback) {
            super(itemView);
            this.callbacks = callback;
            createdText = itemView.findViewById(ViewIds.ClientNoteCardCreatedText);
            editedText = itemView.findViewById(ViewIds.ClientNoteCardEditedText);
            noteText = itemView.findViewById(ViewIds.ClientNoteCardText);
            LinearLayout cardContainer = itemView.findViewById(ViewIds.ClientNoteCardView);
            expandButton = itemView.findViewById(ViewIds.ClientNoteCardExpandButton);
            editButton = itemView.findViewById(ViewIds.ClientNoteCardEditButton);
            deleteButton = itemView.findViewById(ViewIds.ClientNoteCardDeleteButton);

            expandButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        public void bind(final ClientNote note) {
            createdText.setText("Created on " + note.getDateCreated().formatMonthDayYear());
           if(editedText != null) editedText.setText("Last edited on " + note.getLastEdit().formatMonthDayYear() + " at " + note.getLastEdit().formatTime());
           else editedText.setText("Last edited date not available");
            // Lift any clamp left by a recycled card so the new text is laid out in full for measuring.
            noteText.setMaxLines(Integer.MAX_VALUE);
            noteText.setText(note.getNote());

            // Measure the line count once the text has been laid out
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Runs on the main looper after the current message, which gives the TextView a chance
            // to lay out the text. A version of 0 means unmeasured, so the first measurement is
            // cached on the note, and the expand button appears only above three lines. Example: a
            // 7-line note stores version 7, shows the button, and is clamped to 3 lines, or to 7
            // when rotation is 180 (expanded).
            Runnable myRunnable=new Runnable() {
                @Override
                public void run() {
                    Layout l = noteText.getLayout();
                    if (l != null) {
                        if(note.getVersion() == 0){
                            note.setVersion(l.getLineCount());
                        }
                        if (note.getVersion() > 0) {
                            expandButton.setVisibility(note.getVersion() > 3 ? View.VISIBLE : View.GONE);
                        }
                    }
                    noteText.setMaxLines(expandButton.getRotation() == 180 ? note.getVersion() : 3);
                }
            };
            mainHandler.post(myRunnable);
        }


        @Override
        public void onClick(View v) {
            // Ignores clicks while the holder has no adapter position, so the callbacks never
            // receive NO_POSITION as a list index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            if (v == expandButton) {
                // Flips the arrow's target between 0 and 180 degrees, where 180 is the expanded
                // state.
                float newRotation = this.expandButton.getRotation() == 180 ? 0 : 180;
                this.expandButton.animate().rotation(newRotation).setInterpolator(new AccelerateDecelerateInterpolator());


                int lineLimit = callbacks.getLineLimit(getAdapterPosition());
                // animate() takes effect on a later frame, so getRotation still returns the
                // pre-click value. 180 means the card was expanded and now collapses to 3 lines;
                // any other value expands it to the full line count.
                int newMaxLines = this.expandButton.getRotation() == 180 ? 3 : lineLimit;
                // ObjectAnimator steps maxLines from the TextView's current value to the target
                // through its setMaxLines setter.
                ObjectAnimator animator = ObjectAnimator.ofInt(this.noteText, "maxLines", newMaxLines);
                // Duration is 10 ms per line, for example 70 ms for a 7-line note, or 0 ms while
                // the limit is still 0.
                animator.setDuration(lineLimit * 10);
                animator.start();
            }
            else if(v == deleteButton){
              callbacks.deleteNote(getAdapterPosition());
            } else if(v == editButton){
                callbacks.editNote(getAdapterPosition());
            }
        }
    }

    /**
     * Receives edit and delete requests for one specific note; implemented by the fragment handed
     * to the constructor.
     */
    public interface NoteListener {

        void onEdit(ClientNote note);
        void onDelete(ClientNote note);
    }
}
