package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dsi.v2.ui.login.Login;
import com.dsi.v2.ui.login.StartActivity;

import app.data.results.ApiConfig;
import app.texting.AmplifyHelper;
import app.util.AppPreferences;
import server.ApiServer;
import server.Store;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric, its host. Starts the stand-in web API (stubs/server)
 * on 127.0.0.1 at the port the system property api.port names (8081 by default), points the app's
 * custom API address setting at it, launches StartActivity, follows each activity it starts (typing
 * the demo login, server.Store's, into the login form), and writes a PNG of every screen it reaches to target/screens, with the activity's name printed on
 * it. Run by `mvn -Pstart test -DskipTests` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost
{
    private static final int MAX_SCREENS = 10;

    public static void main( String[] args )
    {
        Result result = JUnitCore.runClasses( AppHost.class );
        for( Failure failure : result.getFailures() )
        {
            System.err.println( failure.getTrace() );
        }
        System.exit( result.wasSuccessful() ? 0 : 1 );
    }

    @Test
    public void run() throws Exception
    {
        ApiServer server = new ApiServer().start( Integer.getInteger( "api.port", ApiServer.DEFAULT_PORT ) );
        AppPreferences.setCustomApiIpAddress( "127.0.0.1" );
        AppPreferences.setCustomApiLiveAccessPort( String.valueOf( server.getPort() ) );
        AppPreferences.setCustomApiPosApiPort( String.valueOf( server.getJsonPort() ) );
        AppPreferences.setAppSyncUrl( "http://127.0.0.1:" + server.getPort() + "/v1/graphql" );
        // The application built the texting client before this address was set: built anew on it,
        // as a restart with the saved setting would.
        AmplifyHelper.initialize( RuntimeEnvironment.getApplication() );
        ApiConfig.setEnvironment( ApiConfig.ENVIRONMENT_CUSTOM, RuntimeEnvironment.getApplication() );

        File dir = new File( "target/screens" );
        dir.mkdirs();
        Intent intent = new Intent( RuntimeEnvironment.getApplication(), StartActivity.class );
        for( int step = 0; intent != null && intent.getComponent() != null && step < MAX_SCREENS; step++ )
        {
            Class<? extends Activity> type = Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class );
            Activity activity = Robolectric.buildActivity( type, intent ).setup().get();
            ShadowLooper.idleMainLooper();
            File png = new File( dir, String.format( "%02d-%s.png", step, type.getSimpleName() ) );
            screenshot( activity, png );
            System.out.println( "screen " + step + ": " + type.getName() + " -> " + png );
            if( activity instanceof Login )
            {
                logIn( (Login) activity );
            }
            intent = next( activity );
        }
        server.stop();
    }

    /**
     * Types the demo login (server.Store) into the login form, through the intro tour's login button
     * on a first start, and presses the button. A login screen that has already handed on to another
     * screen (on opening, with no stored session, it may start a new login screen) is left to it: the
     * run goes on to that screen, as a device would.
     */
    private static void logIn( Login login ) throws Exception
    {
        until( () -> login.introTourFragment != null || login.loginFragment != null
                || shadowOf( login ).peekNextStartedActivity() != null );
        if( shadowOf( login ).peekNextStartedActivity() != null )
        {
            return;
        }
        if( login.loginFragment == null )
        {
            until( () -> login.introTourFragment.loginButton != null );
            login.introTourFragment.loginButton.performClick();
        }
        until( () -> login.loginFragment != null && login.loginFragment.emailText != null );
        login.loginFragment.emailText.setText( Store.DEMO_EMAIL );
        login.loginFragment.passwordText.setText( Store.DEMO_PASSWORD );
        login.loginFragment.submitButton.performClick();
    }

    /**
     * The next activity that the screen starts (waiting up to 20 s for one), or null.
     */
    private static Intent next( Activity activity ) throws Exception
    {
        Intent[] next = new Intent[1];
        until( () -> ( next[0] = shadowOf( activity ).getNextStartedActivity() ) != null );
        return next[0];
    }

    private static void until( java.util.function.BooleanSupplier condition ) throws Exception
    {
        for( int i = 0; i < 200 && !condition.getAsBoolean(); i++ )
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep( 100 );
        }
    }

    private static void screenshot( Activity activity, File png ) throws Exception
    {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if( root.getWidth() == 0 )
        {
            root.measure( View.MeasureSpec.makeMeasureSpec( width, View.MeasureSpec.EXACTLY ),
                    View.MeasureSpec.makeMeasureSpec( height, View.MeasureSpec.EXACTLY ) );
            root.layout( 0, 0, width, height );
        }
        Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bitmap );
        canvas.drawColor( Color.WHITE );
        root.draw( canvas );
        Paint paint = new Paint();
        paint.setColor( Color.BLACK );
        paint.setTextSize( width / 30f );
        canvas.drawText( activity.getClass().getName(), 8, height - 8, paint );
        try( FileOutputStream out = new FileOutputStream( png ) )
        {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
    }
}
