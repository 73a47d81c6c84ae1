/*
 * Builds its screen in code as a vertical column: a toolbar, a text box, a horizontal strip of
 * picture attachments and a send button. The attachments list is shared by the picker callback,
 * the strip's tap handler and send(). Picking adds a Uri, tapping a shown picture removes it, and
 * each change is pushed back to the adapter. Sending turns the text and the list into a mail
 * intent, then shows the thanks dialog once a mail app has been opened.
 */
package com.prisario.videoeditor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.adapter.FeedbackAttachmentAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.dialog.DialogFeedbackCompleted;

import java.util.ArrayList;

import toast.ToastUtils;
import video.maker.photo.music.slideshow.R;

/**
 * Lets the user write feedback, attach pictures from the device (up to five, each removable) and
 * send it by e-mail to the support address; once sent, the completed dialog thanks the user.
 */
public class ActivityFeedback extends BaseActivity {
    /**
     * Used as the mailto target when there are no pictures, and as the recipient extra when
     * pictures are attached.
     */
    static final String SUPPORT_EMAIL = "support@mail.example";

    private EditText input;
    /**
     * Picked picture Uris in the order they were chosen; a Uri picked twice is kept twice, and
     * remove drops only its first match.
     */
    private final ArrayList<Uri> attachments = new ArrayList<>();
    private FeedbackAttachmentAdapter adapter;
    private ActivityResultLauncher<String> pickPicture;

    /** Feedback needs no project. */
    @Override
    protected void checkMediaData(Bundle savedInstanceState) {
    }

    @Override
    protected View createContentView() {
        // One margin, taken from the 16 dp dimension, is reused around the text box, the strip and
        // the button.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_16);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.g3_feedback);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        input = new EditText(this);
        input.setId(R.id.g3_feedback_input);
        input.setHint(R.string.g3_feedback_hint);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setMinLines(6);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(padding, padding, padding, padding);
        root.addView(input, inputParams);

        // The callback reads adapter only when a result arrives, by which time the adapter below
        // has been assigned. A cancelled pick gives a null Uri and changes nothing.
        pickPicture = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                attachments.add(uri);
                adapter.setUris(attachments);
            }
        });
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.i16_feedback_attachments);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FeedbackAttachmentAdapter(getLayoutInflater(), (uri, view, position) -> {
            // Identity check: the adapter's EMPTY_URI marks its add slot, so a tap there opens the
            // system picker for any image type. A tap on any other item removes that picture.
            if (uri == FeedbackAttachmentAdapter.EMPTY_URI) {
                pickPicture.launch("image/*");
            } else {
                attachments.remove(uri);
                adapter.setUris(attachments);
            }
        });
        // Hands the adapter the still empty list before any pick.
        adapter.setUris(attachments);
        list.setAdapter(adapter);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.setMargins(padding, 0, padding, padding);
        root.addView(list, listParams);

        Button send = new Button(this);
        send.setId(R.id.g3_feedback_send);
        send.setText(R.string.g3_feedback_send);
        send.setOnClickListener(v -> send());
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.setMargins(padding, 0, padding, padding);
        root.addView(send, sendParams);
        return root;
    }

    /**
     * Opens the mail app with the text, and the attached pictures when there are any; an empty
     * text is not sent.
     */
    private void send() {
        // Trimming makes text of only spaces or newlines count as empty, so nothing is sent for
        // it.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(this, R.string.g3_feedback_empty);
            return;
        }
        Intent intent;
        // Without pictures, ACTION_SENDTO with a mailto Uri limits the choice to mail apps and
        // carries the address in the Uri itself.
        if (attachments.isEmpty()) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        } else {
            // With pictures, ACTION_SEND_MULTIPLE carries them as an EXTRA_STREAM list. It has no
            // data Uri, so the address goes in EXTRA_EMAIL, and the image MIME type picks apps
            // that accept images.
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
            // A separate ArrayList copy goes into the intent, as this extra takes an ArrayList.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(attachments));
            // Lets the receiving app read the content Uris returned by the picker.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.g3_feedback));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The thanks dialog follows only if startActivity did not throw. That means a mail app was
        // opened, not that the mail was actually sent.
        try {
            startActivity(intent);
            DialogFeedbackCompleted.newInstance().show(getSupportFragmentManager(), "feedback_completed");
        } catch (ActivityNotFoundException e) {
            // No installed app handles the intent; the text and attachments stay on screen.
            ToastUtils.show(this, R.string.g3_feedback_no_mail);
        }
    }
}
