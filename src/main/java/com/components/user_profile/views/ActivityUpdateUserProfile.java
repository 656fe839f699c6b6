/*
 * Lets the signed-in user edit profile details and picture and change the password, sending each
 * change to the server. onCreate loads the stored User from UserPrefs, fills the fields and wires
 * the buttons; that user's id drives both requests. A picture from the gallery (request 1001) or
 * camera (request 1002) is kept by onActivityResult in the uri field for the update button to
 * upload. One ProgressDialog is shown before each request and dismissed on every reply path. A
 * successful password change clears the stored user and opens login; a successful profile update
 * saves the returned user and closes.
 */
package com.components.user_profile.views;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.base.auth.views.ActivityLogin;
import com.cocosw.bottomsheet.BottomSheet;
import com.components.user_profile.repository.UpdatePasswordDataRepository;
import com.components.user_profile.repository.UpdateUserDataRepository;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.elnenia.network.pojo_classes.UpdateUserResponsePojo;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.utility.RealPathUtil;
import com.warpath.simplifive.warpath.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityUpdateUserProfile extends AppCompatActivity {
    /**
     * Read-only header showing the stored name and designation.
     */
    private TextView txtName, txtDesignation;
    /**
     * Editable copies of the stored user's details; their text at tap time becomes the update
     * request.
     */
    private EditText txtFirstName, txtLastName, txtEmail, txtMobile;
    Button btnReset;
    private CircleImageView civProfile;
    private Button btnUpdate;
    private FloatingActionButton fabEditProfile;
    /**
     * Stored user loaded in onCreate; the header, the form defaults and both requests' user ids
     * come from it.
     */
    private User user;
    /**
     * Picture chosen in onActivityResult; it stays null until a pick succeeds with all permissions
     * granted, and null makes the update send an empty picture part.
     */
    private Uri uri;
    ImageView btnBack;
    /**
     * Shared by both requests; because it can't be cancelled, every callback path has to dismiss
     * it or the screen stays blocked.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_profile);
        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        pd.setTitle("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without sending anything; unsaved edits are dropped.
                ActivityUpdateUserProfile.this.finish();
            }
        });
        btnReset = findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog hands back the new password through onSelected; cancelling it does
                // nothing, so no request is made.
                DialogPasswordReset dialogPasswordReset = new DialogPasswordReset(ActivityUpdateUserProfile.this, new DialogPasswordReset.OnDialog() {
                    @Override
                    public void onSelected(String password) {
                        pd.show();
                        new UpdatePasswordDataRepository()
                                .updatePassword(user.getId(), password, new UpdatePasswordDataRepository.OnRepo() {
                                    @Override
                                    public void onSuccess(Response<ResponsePojo> response) {
                                        // An HTTP error status comes with no body.
                                        if (response.body() == null) {
                                            // Reuses the failure path so the same toast appears
                                            // and the dialog is dismissed; onFailed ignores both
                                            // null arguments.
                                            onFailed(null, null);
                                            return;
                                        }
                                        // The server's own status_code in the body decides
                                        // success, not just the HTTP status; any other code shows
                                        // the server's debug message.
                                        if (response.body().getStatus_code() == 200) {
                                            SharedPreferences preferences = getSharedPreferences("WARPATH_APP_PREF", Context.MODE_PRIVATE);
                                            // Removing the saved user from WARPATH_APP_PREF signs
                                            // the user out; commit writes synchronously, so the
                                            // removal is stored before the login screen opens.
                                            preferences.edit().remove("WARPATH_USER_PREF").commit();
                                            Intent intent = new Intent(ActivityUpdateUserProfile.this, ActivityLogin.class);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(ActivityUpdateUserProfile.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                                        }
                                        // Runs after both branches, so the dialog closes whether
                                        // the change succeeded or the server refused it.
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                        // Transport failures and bodiless replies both end here
                                        // with a generic message.
                                        Toast.makeText(ActivityUpdateUserProfile.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                        pd.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialogPasswordReset.show();
            }
        });
        txtName = findViewById(R.id.txtName);
        txtDesignation = findViewById(R.id.txtDesignation);
        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtEmail = findViewById(R.id.txtEmail);
        txtMobile = findViewById(R.id.txtMobile);
        btnUpdate = findViewById(R.id.btnUpdate);
        civProfile = findViewById(R.id.civProfile);
        fabEditProfile = findViewById(R.id.fabEditProfile);
        // Everything below reads this user, so a stored user must exist when the screen opens.
        user = new UserPrefs().getUserPref(ActivityUpdateUserProfile.this);
        // The header joins both names with a space, e.g. first Ana and last Lee give "Ana Lee".
        txtName.setText(user.getFirst_name() + " " + user.getLast_name());
        txtDesignation.setText(user.getDesignation());
        txtFirstName.setText(user.getFirst_name());
        txtLastName.setText(user.getLast_name());
        txtEmail.setText(user.getEmail());
        txtMobile.setText(user.getPhone());
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.show();
                // A fresh User carries only the four form fields; the picture travels separately
                // as a multipart part.
                User details = new User();
                details.setFirst_name(txtFirstName.getText().toString());
                details.setLast_name(txtLastName.getText().toString());
                details.setEmail(txtEmail.getText().toString());
                details.setPhone(txtMobile.getText().toString());
                MultipartBody.Part fileToUpload;
                if (uri != null) {
                    // RealPathUtil gives a path for the picked Uri, and the resulting File becomes
                    // the body of the picture[] part, labelled text/plain.
                    File file = new File(RealPathUtil.getRealPath(ActivityUpdateUserProfile.this, uri));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("text/plain"), file);
                    fileToUpload = MultipartBody.Part.createFormData("picture[]", file.getName(), fileBody);

                } else {
                    // With no picked image, an empty picture[] part with an empty file name is
                    // still sent, so the request always carries that field.
                    fileToUpload = MultipartBody.Part.createFormData("picture[]", "",
                            RequestBody.create(MediaType.parse("text/plain"), ""));

                }
                // The id comes from the stored user, because details never has one set.
                new UpdateUserDataRepository().updateUser(user.getId(), details, fileToUpload, new UpdateUserDataRepository.OnRepo() {
                    @Override
                    public void onSuccess(Response<UpdateUserResponsePojo> response) {
                        // An HTTP error status comes with no body.
                        if (response.body() == null) {
                            // Same handling as the password reply: the failure toast shows and the
                            // dialog closes.
                            onFailed(null, null);
                            return;
                        }
                        // status_code 200 in the body means success; any other value keeps the
                        // screen open and shows the server's debug message.
                        if (response.body().getStatus_code() == 200) {
                            // The user returned by the server replaces the stored one before the
                            // screen closes.
                            new UserPrefs().setUserPref(response.body().getUser(), ActivityUpdateUserProfile.this);
                            pd.dismiss();
                            Toast.makeText(ActivityUpdateUserProfile.this, "Yeh! Your data is updated", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            pd.dismiss();
                            Toast.makeText(ActivityUpdateUserProfile.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onFailed(Call<UpdateUserResponsePojo> call, Throwable t) {
                        // Shows the generic failure message and closes the dialog; the form keeps
                        // the entered values for another try.
                        Toast.makeText(ActivityUpdateUserProfile.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                        pd.dismiss();

                    }
                });


            }
        });
        // Shows the current picture from the stored image URL, cropped to the circle's size, with
        // a placeholder until it loads.
        Picasso.get().load(user.getImage_url()).fit()
                .centerCrop().placeholder(R.drawable.placeholder).into(civProfile);
        fabEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // which is the id of the tapped menu item, so the cases match ids from
                // menu_attachment_options.
                new BottomSheet.Builder(ActivityUpdateUserProfile.this, R.style.BottomSheet_Dialog).title("Take a snap or choose from gallery").grid().sheet(R.menu.menu_attachment_options).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.camera:

                                // Camera and storage permissions are requested first; onSameThread
                                // runs the listener on the thread that calls check.
                                Dexter.withActivity(ActivityUpdateUserProfile.this)
                                        .withPermissions(
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        ).withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        // The camera opens once the check completes whatever was
                                        // granted; a permanent denial only adds a toast, and the
                                        // result returns as request 1002.
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(cameraIntent, 1002);
                                        if (report.isAnyPermissionPermanentlyDenied()) {
                                            Toast.makeText(getApplicationContext(), "Permission Denied please allow Storage permission to read the image", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                        // Continues straight to the system prompt without showing
                                        // any rationale.
                                        permissionToken.continuePermissionRequest();
                                    }
                                }).withErrorListener(new PermissionRequestErrorListener() {
                                    @Override
                                    public void onError(DexterError dexterError) {
                                        // Dexter errors only produce a generic toast.
                                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                        .onSameThread()
                                        .check();
                                break;
                            case R.id.folder:
                                // The gallery path needs no permission up front; storage
                                // permissions are checked when the pick returns as request 1001.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                startActivityForResult(intent, 1001);
                                break;
                        }
                    }
                }).show();

            }
        });
    }


    /**
     * Both picks recheck permissions before keeping the image. For example, a camera shot returns
     * requestCode 1002 with RESULT_OK and a bitmap in the extras; a cancelled pick returns
     * RESULT_CANCELED and falls to the toast at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && null != data) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        // uri is replaced only when every permission is granted; otherwise any
                        // earlier pick stays and will be uploaded.
                        uri = data.getData();
                        civProfile.setImageURI(uri);
                        Log.d("sadad", new Gson().toJson(uri));
                    }
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        Toast.makeText(getApplicationContext(), "Permission Denied please allow Storage permission to read the image", Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    permissionToken.continuePermissionRequest();
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError dexterError) {
                    Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                }
            })
                    .onSameThread()
                    .check();

        } else if (requestCode == 1002
                && resultCode == RESULT_OK && null != data) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        // The camera intent was sent without an output location, so the picture
                        // arrives as a Bitmap in the data extra; getImageUri saves it to the media
                        // store to get a Uri the update button can upload like a gallery pick.
                        uri = getImageUri(ActivityUpdateUserProfile.this, (Bitmap) data.getExtras().get("data"));
                        civProfile.setImageURI(uri);
                        Log.d("sadad", new Gson().toJson(data.getExtras().get("data")));
                    }
                    // Logs the denied permissions for debugging, whether or not all were granted.
                    Log.d("bhg", new Gson().toJson(report.getDeniedPermissionResponses()));
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        Toast.makeText(getApplicationContext(), "Permission Denied please allow Storage permission to read the image", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    permissionToken.continuePermissionRequest();
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError dexterError) {
                    Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                }
            })
                    .onSameThread()
                    .check();

        } else {
            // Reached for cancelled picks, a missing result intent, or any other request code.
            Toast.makeText(this, "You haven't picked Image",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the bitmap into the device media store under the title "Title" with no description
     * and turns the returned content URI string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        // The parsed Uri points at the new media store entry, which civProfile shows and the
        // update button later uploads.
        return Uri.parse(path);
    }
}
