/*
 * Builds Android share intents from engine-supplied text and image paths and hands them to
 * whichever app the user picks. shareFile sends at most one attachment with ACTION_SEND, and
 * shareFile2 sends exactly two with ACTION_SEND_MULTIPLE. Both post to the engine activity's UI
 * thread, fill in subject and text, let a private helper turn paths into FileProvider content
 * URIs, and then start the activity.
 */
package org.cocos2dx.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import dev.axmol.lib.AxmolEngine;

import java.io.File;
import java.util.ArrayList;

public class Cocos2dxShareContent {
  /**
   * mFilePath must not be null. An empty string means no attachment, so the intent goes out as
   * plain text carrying only the subject and body.
   */
  private static void addAttachmentString(final Intent intent, String mFilePath) {
      Log.i("Cocos2dxShareContent", "addAttachmentString1");
      // if file path was supplied then add this as attachment.
      if ( !mFilePath.isEmpty() ) {
          Log.i("Cocos2dxShareContent", "addAttachmentString2");
          File mFileIn = new File(mFilePath);
          Uri mFileUri;
          String packageName = AxmolEngine.getActivity().getApplicationContext().getPackageName();
          // The authority is the package name plus ".fileprovider", so a provider with exactly
          // that authority must be declared. The file must also lie under one of its configured
          // paths, or getUriForFile throws IllegalArgumentException.
          String authority = packageName + ".fileprovider" ;
          mFileUri = FileProvider.getUriForFile( AxmolEngine.getActivity(), authority, mFileIn );
          intent.putExtra( Intent.EXTRA_STREAM, mFileUri );
          intent.setData( mFileUri );
          intent.setType( "image/*" );  // set to some specific file types.
          // Lets the receiving app read the content URI without holding storage permission of its
          // own.
          intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION  );
      } else {
          intent.setType( "text/plain" );  // set to text/plain.
      }
  }
  /**
   * Both paths are converted with no emptiness check, so each must resolve through the same
   * provider authority as in addAttachmentString.
   */
  private static void addAttachmentString2(final Intent intent, String mFilePath1, String mFilePath2) {
      // add both files as attachments.
      ArrayList<String> imagesPaths = new ArrayList<>();
      imagesPaths.add( mFilePath1 );
      imagesPaths.add( mFilePath2 );
      ArrayList<Uri> uris = new ArrayList<>();
      for ( String filePath : imagesPaths ) {

          File mFileIn = new File( filePath );
          Uri mFileUri = FileProvider.getUriForFile(
                  AxmolEngine.getActivity(),
                  AxmolEngine.getActivity().getApplicationContext().getPackageName() + ".fileprovider",
                  mFileIn );
          uris.add( mFileUri );
      }
      // ACTION_SEND_MULTIPLE expects its attachments as a list of URIs under EXTRA_STREAM.
      intent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, uris );
      intent.setType( "image/*" );  // set to some specific file types.
      intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION  );
  }
  public static void shareFile( final String subject, final String extraText, final String mFilePath ) {
      // The work is posted to the UI thread, so this returns before the share sheet opens, and any
      // outcome is only logged there.
      AxmolEngine.getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
              Log.i("Cocos2dxShareContent","shareFile 1 " + subject + ", " + extraText + ", " + mFilePath );
              final Intent intent = new Intent(Intent.ACTION_SEND);

              // Add subject and description
              intent.putExtra(Intent.EXTRA_SUBJECT, subject);
              intent.putExtra(Intent.EXTRA_TEXT, extraText);

              addAttachmentString(intent, mFilePath);
              try {
                  AxmolEngine.getActivity().startActivity(intent);
                  Log.i("Cocos2dxShareContent","Succeded");
              } catch (final ActivityNotFoundException e) {
                  // ActivityNotFoundException means no installed app accepts the intent; the
                  // caller gets no signal either way.
                  Log.i("Cocos2dxShareContent","Failed");
              }
          }
      });
  }
    public static void shareFile2( final String subject, final String extraText, final String mFilePath1, final String mFilePath2 ) {
        AxmolEngine.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Cocos2dxShareContent","shareFile 2 " + subject + ", " + extraText + ", " + mFilePath1 + ", " + mFilePath2  );
                final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                // Add subject and description
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, extraText);

                addAttachmentString2(intent, mFilePath1, mFilePath2);
                try {
                    AxmolEngine.getActivity().startActivity(intent);
                    Log.i("Cocos2dxShareContent","Succeded");
                } catch (final ActivityNotFoundException e) {
                    Log.i("Cocos2dxShareContent","Failed");
                }
            }
        });
    }
}
