/*
 * Hosts the registration and login flow in a navigation graph inside frag_register and shares one
 * country picker dialog among its fragments. onCreate loads the saved policy flag, builds the
 * dialog, wires its result to dispatchResultToFragments, resets the HTTP domain and listens for
 * destination changes. Each destination change records the current page and hides the back arrow
 * on the three entry pages. Both onBackPressed and the arrow navigate up the graph, but the
 * password-setup page blocks the system back key.
 */
package libm.cameraapp.login.act;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import lib.camera.register.R;
import lib.camera.register.databinding.RegisterActBinding;

import libm.cameraapp.login.fragment.RegisterSmsFragment;
import libm.cameraapp.login.fragment.RegisterWithPassFragment;
import libm.cameraapp.login.ui.country.DialogCountry;

import libp.camera.com.ComBindAct;
import libp.camera.http.UtilHttp;
import libp.camera.tool.UtilSharedPre;

@Route(path = "/register/LoginAc")
public class RegisterAct extends ComBindAct<RegisterActBinding> {

    public static boolean phoneLoginEnabled = true;

    public static boolean passLoginEnabled = true;

    /**
     * Static and shared by the whole process; overwritten from the POLICY_CHECK preference on
     * every onCreate.
     */
    public static boolean policyChecked = false;

    private int currentDestinationId;

    private DialogCountry countryDialog;

    /**
     * Receives country code, name, continent and region code in that order and hands them to each
     * registration fragment currently in the nav host; the password fragment gets only the first
     * three. It treats the activity's first fragment as the NavHostFragment and returns without
     * effect when either fragment list is empty.
     */
    private void dispatchResultToFragments(@NonNull Object[] args) {
        String countryCode = (String) args[0];
        String countryName = (String) args[1];
        String continent = (String) args[2];
        String regionCode = (String) args[3];
        List<Fragment> navFragments = getSupportFragmentManager().getFragments();
        if (!(navFragments.size() > 0)) {
            return;
        }
        NavHostFragment navHost = (NavHostFragment) navFragments.get(0);
        List<Fragment> children = navHost.getChildFragmentManager().getFragments();
        if (!(children.size() > 0)) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            Fragment f = children.get(i);
            if (f instanceof RegisterSmsFragment) {
                ((RegisterSmsFragment) f).updateCountry(countryCode, countryName, continent, regionCode);
            } else if (f instanceof RegisterWithPassFragment) {
                ((RegisterWithPassFragment) f).onCountrySelected(countryCode, countryName, continent);
            }
        }
    }

    private void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, Bundle arguments) {
        // The arrow is hidden on the SMS, password-login and password-setup pages and shown on
        // every other destination.
        binding.ivBack.setVisibility((destination.getId() == R.id.register_sms_frag ||
                destination.getId() == R.id.register_with_pass_frag ||
                destination.getId() == R.id.regster_user_pass_frag) ? View.GONE : View.VISIBLE);
        // Remembered so onBackPressed can tell when the password-setup page is showing.
        currentDestinationId = destination.getId();

    }


    @Override
    public int getLayoutId() {
        return R.layout.register_act;
    }

    @Override
    public void onBackPressed() {
        if (currentDestinationId == R.id.regster_user_pass_frag) {
            return;
        }
        // navigateUp returns false at the graph's start page, and only then does the default
        // handling close the activity.
        if (Navigation.findNavController(this, R.id.frag_register).navigateUp()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v == binding.ivBack) {
            Navigation.findNavController(this, R.id.frag_register).navigateUp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RegisterAct.policyChecked = UtilSharedPre.getBoolean("POLICY_CHECK", false);

        // The dialog and its callback are set up before super.onCreate, where fragments are
        // restored, so getCountryDialog already returns it while that happens.
        countryDialog = new DialogCountry(true);
        countryDialog.setOnResult(this::dispatchResultToFragments);
        super.onCreate(savedInstanceState);
        initToolbar(R.id.toolbar, false);
        // Clears any domain left from an earlier session; the code verification page sets it again
        // once the account's region is known.
        UtilHttp.getInstance().setDomain("", "");

        NavController navController = Navigation.findNavController(this, R.id.frag_register);
        navController.addOnDestinationChangedListener(this::onDestinationChanged);

        setClickListeners(binding.ivBack);
    }

    @Override
    protected void onDestroy() {
        // Closes the picker if it is still showing so it does not outlive the activity.
        if (countryDialog != null && countryDialog.isAdded()) countryDialog.dismiss();
        super.onDestroy();
    }

    public DialogCountry getCountryDialog() {
        return countryDialog;
    }

    public void showCountryDialog() {
        // The isAdded check keeps repeated taps from adding the dialog twice.
        if (countryDialog != null && !countryDialog.isAdded())
            countryDialog.show(getSupportFragmentManager(), RegisterSmsFragment.class.getName());
    }

}
