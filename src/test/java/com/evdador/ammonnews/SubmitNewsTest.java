package com.evdador.ammonnews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SubmitNewsTest extends AppTestBase {

    private MainActivity openForm() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.submitNewsMenuItem);
        waitFor(() -> activity.findViewById(R.id.sendButton) != null);
        return activity;
    }

    @Test
    public void sendsTheFormAndItsPhotoThenThanks() throws Exception {
        MainActivity activity = openForm();
        activity.findViewById(R.id.uploadPhotoButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 0, '\r', '\n', '-', '-', 'x', '\r', '\n'};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Photo chosen", ((Button) activity.findViewById(R.id.uploadPhotoButton)).getText().toString());

        ((EditText) activity.findViewById(R.id.nameEditText)).setText("Sami");
        ((EditText) activity.findViewById(R.id.newsEditText)).setText("The road is closed");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SubmitNewsMessageFragment);

        File submission = new File(folder.getRoot(), "submissions/1");
        assertEquals("Sami", new String(Files.readAllBytes(new File(submission, "name").toPath()), "UTF-8"));
        assertEquals("The road is closed", new String(Files.readAllBytes(new File(submission, "news").toPath()), "UTF-8"));
        assertArrayEquals(photo, Files.readAllBytes(new File(submission, "photo.jpg").toPath()));
    }

    @Test
    public void emptyNewsIsRefusedAndAFailedPostShowsAMessage() throws Exception {
        MainActivity activity = openForm();
        EditText news = (EditText) activity.findViewById(R.id.newsEditText);
        activity.findViewById(R.id.sendButton).performClick();
        assertNotNull(news.getError());
        Thread.sleep(200);
        assertFalse(new File(folder.getRoot(), "submissions").exists());

        server.stop(0);
        news.setText("The road is closed");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> "Could not send the news".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.sendButton) != null);
    }
}
