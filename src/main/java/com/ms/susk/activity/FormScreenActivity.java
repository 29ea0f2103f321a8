/*
 * Collects a person's details, with gender, profession and state from spinners and two pictures,
 * each from the camera or gallery. Submitting runs setprofile, which validates in a fixed order;
 * when all checks pass and location permission is held, getCurrentLatLong reads the last known
 * location and hands it to UpdateforDetail, which uploads everything as one multipart request. The
 * field from tells onActivityResult which picture a result belongs to, and the
 * camera1/image1/camera2/image2 flags record which pictures are set. progressDialog opens in
 * getCurrentLatLong and is closed by whichever callback ends that chain.
 */
package com.ms.susk.activity;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ms.susk.R;
import com.ms.susk.model.UpdateFromModel;
import com.ms.susk.network.RetrofitClient;
import com.ms.susk.utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormScreenActivity extends AppCompatActivity {
    Spinner spinner, professtion,state;
    EditText full_name, father_name, age, number, email, adhaar, house_no, street_no, village, block, district, pin_code;
    ImageView login_image, logout_image;
    Button add_store;
    /**
     * Shared across the submit chain: created in getCurrentLatLong and dismissed in its failure
     * paths or in the network callbacks of UpdateforDetail.
     */
    ProgressDialog progressDialog;
    /**
     * These request codes let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int CAMERA_CAPTURE_REQUEST = 1;
    private static final int PICK_IMAGE_REQUEST = 2;
    /**
     * Set by openCamera before the camera starts and read back in onActivityResult, where the
     * captured photo is loaded from this location.
     */
    Uri image_uri;
    /**
     * Kept as a field so that openCamera and openGallery can close the chooser before leaving the
     * screen.
     */
    AlertDialog dialog;
    /**
     * from is "login" or "logout" and picks the target ImageView. A flag is non-empty once a
     * picture lands: camera1 or image1 for login_image, camera2 or image2 for logout_image. For
     * example, a camera shot for login_image sets camera1 to "1" while image1 stays "", and the
     * profile image check in setprofile passes.
     */
    String from = "", camera1 = "", image1 = "",camera2 = "", image2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_screen);
        // Without a network intiate never runs, so no listeners or spinner adapters are set and
        // the form cannot be submitted.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.AlertDialog(this, "Network is not available");
        } else {
            intiate();
        }
    }

    private void intiate() {
        spinner = findViewById(R.id.spinner);
        full_name = findViewById(R.id.full_name);
        father_name = findViewById(R.id.father_name);
        professtion = findViewById(R.id.professtion);
        age = findViewById(R.id.age);
        number = findViewById(R.id.number);
        email = findViewById(R.id.email);
        adhaar = findViewById(R.id.adhaar);
        house_no = findViewById(R.id.house_no);
        street_no = findViewById(R.id.street_no);
        village = findViewById(R.id.village);
        block = findViewById(R.id.block);
        district = findViewById(R.id.district);
        state = findViewById(R.id.state);
        pin_code = findViewById(R.id.pin_code);
        login_image = findViewById(R.id.login_image);
        logout_image = findViewById(R.id.logout_image);
        add_store = findViewById(R.id.add_store);


        // The first entry is the initial selection, and UpdateforDetail sends whatever item text
        // is selected, this prompt included, since setprofile doesn't check the spinners.
        String[] items = {"Select Gender","Male", "Female", "Others"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);



        String[] profession = {"Select Profession","Businessman", "Student", "Social Worker","Farmer","Educationist","Lawyer","Doctors","Others"};
        ArrayAdapter<String> padapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, profession);
        padapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        professtion.setAdapter(padapter);

        String[] indianStates = {
                "Select State", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chhattisgarh", "Goa", "Gujarat",
                "Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka", "Kerala", "Madhya Pradesh",
                "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Punjab",
                "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh",
                "Uttarakhand", "West Bengal"
        };
        ArrayAdapter<String> stateadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, indianStates);
        stateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        state.setAdapter(stateadapter);
        add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setprofile();
            }
        });

        login_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission is missing, the tap only starts the permission request, and the
                // user taps again after granting to reach the chooser.
                if (ContextCompat.checkSelfPermission(FormScreenActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(FormScreenActivity.this, "Camera Permission Required", Toast.LENGTH_SHORT).show();

                    ActivityCompat.requestPermissions(FormScreenActivity.this, new String[]{Manifest.permission.CAMERA}, 1001);

                } else {
                    // from must be set before the chooser opens, because onActivityResult uses it
                    // to decide which picture and flag to update.
                    from = "login";

                    showImageSelectionDialog();
                }
            }
        });
        logout_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(FormScreenActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(FormScreenActivity.this, "Camera Permission Required", Toast.LENGTH_SHORT).show();

                    ActivityCompat.requestPermissions(FormScreenActivity.this, new String[]{Manifest.permission.CAMERA}, 1001);

                } else {
                    from = "logout";

                    showImageSelectionDialog();
                }
            }
        });

    }

    /**
     * Checks run top to bottom, and the first failure shows its alert and ends the call. For
     * example, a number of "98765" has 5 characters and gets "Enter correct number" with focus
     * moved to that field. email, house_no, street_no and block are never checked, so they may be
     * sent empty.
     */
    private void setprofile() {
        if (Utils.blackCheck(full_name)) {
            Utils.AlertDialog(this, "Full Name Cannot Be Empty");
        } else if (Utils.blackCheck(father_name)) {
            Utils.AlertDialog(this, "Father Name Cannot Be Empty");
        } else if (Utils.blackCheck(age)) {
            Utils.AlertDialog(this, "Age Cannot Be Empty");
        } else if (Utils.blackCheck(number)) {
            Utils.AlertDialog(this, "Number Cannot Be Empty");
        }else if (number.getText().toString().length() != 10) {
            number.requestFocus();
            Utils.AlertDialog(this,"Enter correct number");
        }else if (Utils.blackCheck(adhaar)) {
            Utils.AlertDialog(this, "Adhaar Cannot Be Empty");
        }else if (adhaar.getText().toString().length() != 12) {
            adhaar.requestFocus();
            Utils.AlertDialog(this,"Enter correct Adhaar");
        }else if (Utils.blackCheck(village)) {
            Utils.AlertDialog(this, "Village Cannot Be Empty");
        } else if (Utils.blackCheck(district)) {
            Utils.AlertDialog(this, "District Cannot Be Empty");
        } else if (Utils.blackCheck(pin_code)) {
            Utils.AlertDialog(this, "Pin Code Cannot Be Empty");
        }
        else if (camera1.equalsIgnoreCase("") && image1.equalsIgnoreCase("")) {
            Utils.AlertDialog(this, "Upload Profile Image");
        }
        else if (camera2.equalsIgnoreCase("") && image2.equalsIgnoreCase("")) {
            Utils.AlertDialog(this, "Upload Signature Image");
        }
        else if (Utils.blackCheck(pin_code)) {
            Utils.AlertDialog(this, "Pin Code Cannot Be Empty");
        }
        else
        {
            // If Utils.checkLocationpermission returns false, nothing more happens here and no
            // request is sent.
            if (Utils.checkLocationpermission(this)){
                getCurrentLatLong(this);
            }
        }
    }

    /**
     * Uses the last known location instead of requesting a fresh fix, so the result can be null,
     * for example when no fix has been cached yet.
     */
    public void getCurrentLatLong(Context c) {
        // This progress dialog is dismissed when there is no fix, when the task fails, or in the
        // callbacks of the request started by `UpdateforDetail`.
        progressDialog = Utils.progressBar(this);
        final FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(c);
        @SuppressLint("MissingPermission") Task<Location> task = fusedLocationProviderClient.getLastLocation();
        // Listeners registered with an Activity are removed when that activity stops, so a result
        // that arrives afterwards reaches neither branch.
        task.addOnSuccessListener((Activity) c, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // With a null location, no request is made and the user is told so.
                        if (location != null) {
                            // Coordinates go out as decimal strings and are later joined as
                            // "lat,longg", for example "28.61,77.2".
                            String lat = String.valueOf(location.getLatitude());
                            String longg = String.valueOf(location.getLongitude());
                            Log.d(TAG, "onSuccessonSuccess: "+lat);
                           UpdateforDetail(lat,longg);
                        } else {
                            progressDialog.dismiss();
                            Utils.AlertDialog(FormScreenActivity.this, "Location Not Available");
                        }
                    }
                })
                .addOnFailureListener((Activity) c, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the chooser from dialog_image_selection, whose two buttons lead to openCamera and
     * openGallery; both act on the target already stored in from.
     */
    private void showImageSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_image_selection, null);
        builder.setView(dialogView);

        Button cameraButton = dialogView.findViewById(R.id.cameraButton);
        Button galleryButton = dialogView.findViewById(R.id.galleryButton);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    private void openCamera() {
        dialog.dismiss();
        ContentValues values = new ContentValues();
        // Inserting an empty MediaStore image row gives the camera a location to write the
        // full-size photo to, and that location is passed in EXTRA_OUTPUT.
        image_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        startActivityForResult(cameraIntent, CAMERA_CAPTURE_REQUEST);
    }

    private void openGallery() {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result changes nothing, so the picture and its flag keep their
        // earlier values.
        if (resultCode == Activity.RESULT_OK) {
            // Every other OK result, including a pick that returns no data, is handled by the
            // camera branch below and read from image_uri.
            if (requestCode == PICK_IMAGE_REQUEST && data != null) {
                Uri selectedImageUri = data.getData();
                try {
                    // Gallery pictures are shown as decoded and are not passed through
                    // Utils.getResizedBitmap as camera shots are.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    if (from.equalsIgnoreCase("login")) {
                        login_image.setImageBitmap(bitmap);
                        // Only non-emptiness of these flags matters; setprofile never compares
                        // them to "1" or "2".
                        image1 = "1";

                    } else if (from.equalsIgnoreCase("logout")) {
                        logout_image.setImageBitmap(bitmap);
                        image2 = "2";

                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else {

                if (from.equalsIgnoreCase("login")) {
                    Bitmap capturedImage = Utils.uriToBitmap(image_uri, FormScreenActivity.this);
                    // Camera shots are passed to Utils.getResizedBitmap with 800 before display,
                    // and the displayed bitmap is what gets uploaded later.
                    Bitmap resizedImage = Utils.getResizedBitmap(capturedImage, 800);
                    login_image.setImageBitmap(resizedImage);
                    camera1 = "1";

                } else if (from.equalsIgnoreCase("logout")) {
                    Bitmap capturedImage = Utils.uriToBitmap(image_uri, FormScreenActivity.this);
                    Bitmap resizedImage = Utils.getResizedBitmap(capturedImage, 800);
                    logout_image.setImageBitmap(resizedImage);
                    camera2= "2";

                }
            }
        }
    }

    /**
     * Wraps each form value as a text/plain part and the two pictures as file parts, then sends
     * them in one call. Retrofit binds arguments by position, so the order passed to updateform
     * must match its declared parameters.
     */
    private void UpdateforDetail(String lat, String longg) {
        RequestBody fnameBody = RequestBody.create(MediaType.parse("text/plain"), father_name.getText().toString());
        RequestBody genderBody = RequestBody.create(MediaType.parse("text/plain"), spinner.getSelectedItem().toString());
        RequestBody ageBody = RequestBody.create(MediaType.parse("text/plain"), age.getText().toString());
        RequestBody mobilenoBody = RequestBody.create(MediaType.parse("text/plain"), number.getText().toString());
        RequestBody emailBody = RequestBody.create(MediaType.parse("text/plain"), email.getText().toString());
        RequestBody aadharBody = RequestBody.create(MediaType.parse("text/plain"), adhaar.getText().toString());
        RequestBody housenoBody = RequestBody.create(MediaType.parse("text/plain"), house_no.getText().toString());
        RequestBody streetnoBody = RequestBody.create(MediaType.parse("text/plain"), street_no.getText().toString());
        RequestBody cityBody = RequestBody.create(MediaType.parse("text/plain"), village.getText().toString());
        RequestBody blockBody = RequestBody.create(MediaType.parse("text/plain"), block.getText().toString());
        RequestBody districtBody = RequestBody.create(MediaType.parse("text/plain"), district.getText().toString());
        RequestBody stateBody = RequestBody.create(MediaType.parse("text/plain"), state.getSelectedItem().toString());
        RequestBody pincodeBody = RequestBody.create(MediaType.parse("text/plain"), pin_code.getText().toString());
        RequestBody cnameBody = RequestBody.create(MediaType.parse("text/plain"), full_name.getText().toString());
        // This part carries the value of Utils.getCurrentDateInDesiredFormat, not a field from the
        // form.
        RequestBody MOBILEBody = RequestBody.create(MediaType.parse("text/plain"), Utils.getCurrentDateInDesiredFormat());
        RequestBody othr = RequestBody.create(MediaType.parse("text/plain"), professtion.getSelectedItem().toString());
        // Sends both coordinates in one part, separated by a comma with no space.
        RequestBody geolocationBody = RequestBody.create(MediaType.parse("text/plain"), lat+","+longg);




        // The pictures are read back from the ImageViews rather than from their source files, so
        // the upload is whatever bitmap is on screen, encoded again as PNG.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), getFileDataFromDrawable(Utils.getBitmapFromImageView(login_image)));
        long imagename = System.currentTimeMillis();
        // Each file is named from the clock in milliseconds plus ".png" and goes under the form
        // field imgpath or signpath.
        MultipartBody.Part profile = MultipartBody.Part.createFormData("imgpath", imagename + ".png", requestFile);

        RequestBody requestFilee = RequestBody.create(MediaType.parse("multipart/form-data"), getFileDataFromDrawable(Utils.getBitmapFromImageView(logout_image)));
        long imagenamee = System.currentTimeMillis();
        MultipartBody.Part signature = MultipartBody.Part.createFormData("signpath", imagenamee + ".png", requestFilee);

        Call<UpdateFromModel> call1 = RetrofitClient
                .getInstance()
                .getApi()
                .updateform(fnameBody, genderBody, ageBody, mobilenoBody, emailBody, aadharBody, housenoBody, streetnoBody, cityBody, blockBody, districtBody,stateBody,pincodeBody,cnameBody,MOBILEBody,othr,
                        profile, signature, geolocationBody);


        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, where dialogs and toasts can be shown.
        call1.enqueue(new Callback<UpdateFromModel>() {
            @Override
            public void onResponse(Call<UpdateFromModel> call, Response<UpdateFromModel> response) {

                UpdateFromModel updateFromModel = response.body();
                progressDialog.dismiss();
                // A non-2xx status or an empty body gives no model. Status 1 means success, and
                // the screen then closes back to the previous one.
                if (updateFromModel == null) {
                    Utils.AlertDialog(FormScreenActivity.this, "Form Not Submitted");
                } else if (updateFromModel.getStatus() == 1) {
                    Toast.makeText(FormScreenActivity.this, "Form Submitted", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    // A failed status whose message matches "Authentication Failed" in any letter
                    // case leads to the logout dialog; any other message is shown to the user as
                    // it came.
                    if (updateFromModel.getMessage().equalsIgnoreCase("Authentication Failed")) {

                        Utils.AlertDialogLogout(FormScreenActivity.this);
                    } else {
                        Utils.AlertDialog(FormScreenActivity.this, updateFromModel.getMessage());

                    }
                }
            }

            // On a transport failure the dialog closes and the user is told. The form stays
            // filled, so submitting again resends it.
            @Override
            public void onFailure(Call<UpdateFromModel> call, Throwable t) {
                progressDialog.dismiss();
                Utils.AlertDialog(FormScreenActivity.this, "Form Not Submitted");
            }
        });
    }

    /**
     * Compresses the bitmap to PNG bytes in memory for the upload. PNG is lossless, so the quality
     * value of 80 has no effect on the output.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
