/*
 * Hosts the quick-login screen, which shows either a login fragment for the single employee or an
 * avatar gallery for choosing among several employees, and then hands off to MainActivity.
 * onCreate sets up the custom action bar, then either picks the fragment for the container or
 * restores it by tag, and tints the toolbar and status bar. Selecting an avatar either opens the
 * avatar editor dialog (in edit mode) or animates the avatar into a QuickLoginFragment. An avatar
 * chosen in the editor is saved through DataAccess and the gallery is refreshed. ticketId,
 * notificationOption and editMode survive recreation, and onViewCreated2 uses the first two when
 * it routes to MainActivity.
 */
package com.dsi.v2.ui.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.TransitionInflater;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.login.ui.AvatarGalleryFragment;
import app.login.ui.AvatarGalleryPageFragment;
import app.login.ui.AvatarPageFragment;
import app.login.ui.EmployeeAvatarDialog;
import app.login.ui.ForgotPasswordDialog;
import app.login.ui.QuickLoginFragment;
import app.login.ui.UserOptionsDialog;
import app.login.tasks.ResetPasswordFragment;
import app.login.tasks.SessionFragment;

import com.dsi.v2.bll.employees.EmployeeAvatar;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.login.commands.ResetPasswordCommand;

public class QuickLoginActivity extends MainActivity2 implements QuickLoginFragment.QuickLoginListener, AvatarGalleryFragment.AvatarGalleryListener, AvatarGalleryPageFragment.AvatarSelectionListener, View.OnClickListener, ForgotPasswordDialog.ForgotPasswordListener, AvatarPageFragment.PageSelectionListener
{


    /**
     * Action-bar buttons looked up in setupActionBar; they stay null if there is no support action
     * bar, and the edit-mode callbacks switch their visibility between the normal and edit states.
     */
    public Button optionsButton;
    public Button editButton;
    public Button editDoneButton;
    public Button logoutButton;

    /**
     * Tracks whether the gallery is in edit mode; onAvatarSelected uses it to choose between
     * editing an avatar and logging in, and it is saved under "edit_mode".
     */
    public boolean editMode;

    /**
     * Ticket id from the "ticket_id" extra, or 0 when absent; a nonzero value makes onViewCreated2
     * pass the ticket and notification option on to MainActivity.
     */
    public int ticketId;

    /**
     * Read from the "notification_option" extra and passed on to MainActivity under the same key.
     */
    public int notificationOption;

    /**
     * Gallery shown when the session has several employees; it stays null when the single-employee
     * login was shown instead, so each use checks for null.
     */
    public AvatarGalleryFragment selectUserFragment;

    /**
     * Fragment tags used both when adding fragments and when finding them again after recreation,
     * so each must stay unique and unchanged.
     */
    public static String selectUserTag = "select_user";
    public static String userOptionsTag = "user_options";
    public static String changeAvatarTag = "change_avatar";

    public static String quickLoginTag = "quick_login";

    /**
     * Restored by tag in onCreate and looked up again in onPageSelected2, because the dialog may
     * have been dismissed since.
     */
    public EmployeeAvatarDialog changeAvatarFragment;

    /**
     * Login fragment that is shown or about to be shown; the delayed transaction in
     * onAvatarSelected reads it through getQuickLoginFragment when it runs, not when it is posted.
     */
    public QuickLoginFragment quickLoginFragment;

    /**
     * Only forwards the flag to the gallery; the editMode field and the button states change in
     * onEditModeEntered and onEditModeExited, not here.
     */
    public final void setEditMode(boolean editMode)
    {
        if( selectUserFragment != null )
        {
            selectUserFragment.setEditMode( editMode );
        }
    }

    @Override
    public void onViewReady()
    {
        // Normal state: options visible, edit and done hidden, edit mode off.
        editButton.setVisibility( View.GONE );
        optionsButton.setVisibility( View.VISIBLE );
        editDoneButton.setVisibility( View.GONE );

        editMode = false;

    }

    @Override
    public void onAvatarSelected( final ImageView imageView, EmployeeSimple employee, BaseFragment selectUserFragment )
    {
        if( editMode )
        {
            // Any open avatar dialog is dismissed first, so at most one is shown under
            // changeAvatarTag.
            dismissDialogFragment( changeAvatarTag );
            final EmployeeSimple e = employee.copy();

            EmployeeAvatarDialog dialogFragment = EmployeeAvatarDialog.newInstance( e );
            showGiftCardDialog( dialogFragment, changeAvatarTag );

        }
        else
        {
            // The image view's transition name is passed to the fragment and reused below as the
            // shared-element name, so the avatar animates from the gallery into the login view.
            quickLoginFragment = QuickLoginFragment.newInstance( employee, ViewCompat.getTransitionName( imageView ) );
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            getContext();
            quickLoginFragment.setSharedElementEnterTransition(
                    TransitionInflater.from( this ).inflateTransition( android.R.transition.move ) );

            // The transaction is built now but committed 100 ms later; commitAllowingStateLoss
            // keeps the commit from throwing if the activity's state is saved in that interval,
            // and in that case the change is not restored.
            new Handler().postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    fragmentTransaction.addSharedElement( imageView, ViewCompat.getTransitionName( imageView ) )
                            .replace( ViewIds.fragment_container, getQuickLoginFragment( QuickLoginActivity.this ), getQuickLoginTag() )
                            .commitAllowingStateLoss();
                }
            }, 100L );

            // The login view shows only the options button.
            editDoneButton.setVisibility( View.GONE );
            editButton.setVisibility( View.GONE );
            optionsButton.setVisibility( View.VISIBLE );
        }
    }

    public static String getQuickLoginTag()
    {
        return quickLoginTag;
    }

    public static QuickLoginFragment getQuickLoginFragment( QuickLoginActivity activity )
    {
        return activity.quickLoginFragment;
    }

    @Override
    public void onEditModeEntered()
    {
        // In edit mode only the done button is visible.
        editButton.setVisibility( View.GONE );
        optionsButton.setVisibility( View.GONE );
        editDoneButton.setVisibility( View.VISIBLE );
        editMode = true;
    }

    @Override
    public void onEditModeExited()
    {
        // Leaving edit mode shows edit and options and hides done.
        editButton.setVisibility( View.VISIBLE );
        optionsButton.setVisibility( View.VISIBLE );
        editDoneButton.setVisibility( View.GONE );
        editMode = false;
    }

    @Override
    public void onSyncStarted()
    {


        // Confirms to the user that the password-reset e-mail was sent.
        MessageAlerts.showAlertFragment( "Please check your e-mail for instructions on resetting your password",
                "Message Successfully Sent",
                getSupportFragmentManager() );

    }

    @Override
    public void onRefreshComplete()
    {

    }

    @Override
    public void onInfoRequested( String email )
    {
        // Opens the forgot-password dialog, filled in with the given e-mail.
        showGiftCardDialog( ForgotPasswordDialog.newInstance( email ), "ForgotPassword" );
    }

    @Override
    public void onResetWithEmptyEmail()
    {
        // Shown instead of starting a reset when the e-mail field is empty.
        MessageAlerts.showAlertFragment( "Please enter a valid e-mail address", "Invalid e-mail",
                getSupportFragmentManager() );
    }

    @Override
    public void onResetRequested( String email )
    {
        // Wraps the e-mail in a ResetPasswordCommand and runs it through ResetPasswordFragment.
        startTaskFragment(
                ResetPasswordFragment.newInstance( new ResetPasswordCommand( email ) ) );
    }

    @Override
    public void onScrollTop()
    {

    }

    @Override
    public void onViewCreated2()
    {
        AppPreferences.setWasRequiredToLoginToSelectUser( false );

        // With a ticket, two MainActivity intents are started: first a plain one without
        // animation, then one carrying notification_option and ticket_id. Without a ticket, a
        // single intent carries justLoggedIn. In both cases finish() removes this screen.
        if( ticketId != 0 )
        {
            Intent intent = new Intent( this, MainActivity.class );
            intent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
            startActivity( intent );

            intent = new Intent( this, MainActivity.class );
            intent.putExtra( "notification_option", notificationOption );
            intent.putExtra( "ticket_id", ticketId );
            startActivity( intent );

            finish();
        }
        else
        {
            Intent intent = new Intent( this, MainActivity.class );
            intent.putExtra( "justLoggedIn", true );
            startActivity( intent );
            finish();
        }
    }

    public void setupActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null )
        {
            // Sets the custom toolbar layout first, because the buttons are looked up below from
            // actionBar.getCustomView().
            setCustomActionBarView( LayoutIds.quick_login_tool_bar );

            actionBar.setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME );

            logoutButton = (Button) actionBar.getCustomView().findViewById( ViewIds.QuickLoginLogoutButton );
            optionsButton = (Button) actionBar.getCustomView().findViewById( ViewIds.QuickLoginOptionsButton );
            editButton = (Button) actionBar.getCustomView().findViewById( ViewIds.QuickLoginEditButton );
            editDoneButton = (Button) actionBar.getCustomView().findViewById( ViewIds.QuickLoginEditDoneButton );

            // All four buttons share this activity's onClick, which tells them apart by reference.
            logoutButton.setOnClickListener( this );
            optionsButton.setOnClickListener( this );
            editButton.setOnClickListener( this );
            editDoneButton.setOnClickListener( this );
        }
    }

    @Override
    public void onEmployeeAvatarSet( EmployeeAvatar employeeAvatar, EmployeeSimple e )
    {
        // Reloads the employee from the session by id and changes only its avatar index before
        // saving it.
        EmployeeSimple currentEmployee = DataAccess.getEmployeeById( e.getId(), getSession() );
        currentEmployee.setAvatarIndex( employeeAvatar.getAvatarId() );
        DataAccess.saveRealmObject( currentEmployee, getSession() );

        dismissDialogFragment( changeAvatarTag );

        // Refreshes only while the gallery is attached, so the list shows the new avatar.
        if( selectUserFragment != null && selectUserFragment.isAdded() )
        {
            selectUserFragment.refresh();
        }
    }

    public void applyToolbarColors()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(
                new ColorDrawable( ContextCompat.getColor( this, ColorResources.quick_login_toolbar_color ) ) );

        Window window = getWindow();

        // setStatusBarColor takes effect only when the window draws the system bar backgrounds, so
        // this flag is set first.
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );

        window.setStatusBarColor( ContextCompat.getColor( this, ColorResources.quick_login_status_bar_color ) );

    }

    @Override
    public void onClick( View v )
    {
        // Logout runs SessionFragment, options opens UserOptionsDialog, and edit and done switch
        // the gallery's edit mode on and off.
        if( v == logoutButton )
        {
            startTaskFragment( new SessionFragment() );
        }
        if( v == optionsButton )
        {
            showGiftCardDialog( new UserOptionsDialog(), userOptionsTag );
        }
        if( v == editButton )
        {
            setEditMode( true );
        }
        if( v == editDoneButton )
        {
            setEditMode( false );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( LayoutIds.fragment_base );
        // Assigns the buttons before any fragment is added.
        setupActionBar();

        // On a fresh start the extras are read and a fragment is chosen. On recreation the
        // fragment manager has already restored the fragments, so only the references and fields
        // are recovered, by tag and by key.
        if( savedInstanceState == null )
        {
            if( getIntent() != null )

            {
                if( getIntent().getExtras() != null )
                {
                    // Each extra is read only when present, so a missing key leaves the field at
                    // 0.
                    if( getIntent().getExtras().containsKey( "notification_option" ) )
                    {
                        notificationOption = getIntent().getExtras().getInt( "notification_option", 0 );
                    }
                    if( getIntent().getExtras().containsKey( "ticket_id" ) )
                    {
                        ticketId = getIntent().getExtras().getInt( "ticket_id", 0 );
                    }
                }
            }
            // With one employee, the login fragment for the current employee is shown directly,
            // with no shared-element name. With several, the gallery is shown, started with
            // editMode, which is still false at this point.
            if( !DataAccess.hasMultipleEmployees( getSession() ) )
            {
                quickLoginFragment = QuickLoginFragment
                        .newInstance( new EmployeeSimple( getEmployee() ), null );
                getSupportFragmentManager().beginTransaction()
                        .replace( ViewIds.fragment_container, quickLoginFragment, quickLoginTag ).commit();
            }
            else
            {
                selectUserFragment = AvatarGalleryFragment.newInstance( editMode );
                getSupportFragmentManager().beginTransaction()
                        .replace( ViewIds.fragment_container, selectUserFragment, selectUserTag ).commit();
            }
        }
        else
        {
            quickLoginFragment = (QuickLoginFragment) getSupportFragmentManager().findFragmentByTag( quickLoginTag );
            changeAvatarFragment = (EmployeeAvatarDialog) getSupportFragmentManager().findFragmentByTag( changeAvatarTag );
            selectUserFragment = (AvatarGalleryFragment) getSupportFragmentManager().findFragmentByTag( selectUserTag );
            // Keys match those written in onSaveInstanceState; missing ints default to 0.
            editMode = savedInstanceState.getBoolean( "edit_mode" );
            ticketId = savedInstanceState.getInt( "ticket_id", 0 );
            notificationOption = savedInstanceState.getInt( "notification_option", 0 );

        }
        // Runs on both a fresh start and a recreation.
        applyToolbarColors();
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // These keys must match the ones read back in onCreate.
        outState.putBoolean( "edit_mode", editMode );
        outState.putInt( "ticket_id", ticketId );
        outState.putInt( "notification_option", notificationOption );

    }

    /**
     * super is not called, so Back does nothing on this screen.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onLoginRequested( LoginCommand loginCommand )
    {

    }

    @Override
    public void onLoginCompleted( LoginCommand loginCommand )
    {

    }

    @Override
    public void onLoginFailed( LoginCommand loginCommand )
    {

    }

    @Override
    public void onPageSelected2( int position )
    {
        // Fetched by tag each time, so a dismissed dialog is not used; the page position is
        // forwarded only while the dialog is attached.
        changeAvatarFragment = (EmployeeAvatarDialog) getSupportFragmentManager().findFragmentByTag( changeAvatarTag );

        if( changeAvatarFragment != null )
        {
            if( changeAvatarFragment.isAdded() )
            {
                changeAvatarFragment.selectAvatar( position );
            }
        }

    }

    @Override
    public void onSwitchEmployee()
    {
        // A new gallery, started in the current edit mode, replaces whatever is in the container
        // under selectUserTag.
        selectUserFragment = AvatarGalleryFragment.newInstance( editMode );

        replaceFragmentInContainer( selectUserFragment, selectUserTag, true );
    }
}
