/*
 * Compacts the default Realm database if it has never been compacted or was last compacted more
 * than four days ago, then starts Login and finishes. Any exception during compaction is caught
 * and ignored, so startup still continues.
 */
package com.dsi.v2.ui.login;

import io.realm.BaseRealm;
import io.realm.Realm;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.util.AppPreferences;

import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.bll.tickets.DsiDateTime;


public class StartActivity extends FragmentActivity
{

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        try
        {
            DsiDateTime lastCompactTime = AppPreferences.getLastDatabaseCompactDateTime( this );
            // The instance is opened only to get its configuration and is closed at once, because
            // Realm compacts a file only when no instance holds it open.
            BaseRealm realm = Realm.getDefaultInstance();
            realm.close();

            if( lastCompactTime != null )
            {
                DsiDateTime startTime = new DsiDateTime();
                // Cutoff is now minus four days; for example, a compaction stamped five days ago
                // is before the cutoff and triggers another, while one stamped three days ago does
                // not.
                startTime.addDays( -4 );

                if( lastCompactTime.getCalendar().before( startTime.getCalendar() ) )
                {
                    if( Realm.compactRealm( realm.getConfiguration() ) )
                    {
                        // The time is stored only when Realm.compactRealm returns true.
                        AppPreferences.setLastDatabaseCompactDateTime( new DsiDateTime() );
                    }
                }
            }
            else
            {
                if( Realm.compactRealm( realm.getConfiguration() ) )
                {
                    AppPreferences.setLastDatabaseCompactDateTime( new DsiDateTime() );
                }
            }
        }
        catch( Exception ex )
        {

        }

        Intent intent = new Intent( this, Login.class );

        if( LoginCommand.getInstance().isFromNewAccount() || !AppPreferences.isFirstLaunch( this ) )
        {
            intent = new Intent( this, Login.class );
        }

        startActivity( intent );

        // Removes this launcher activity so that Back from Login does not return to it.
        finish();

    }

}
