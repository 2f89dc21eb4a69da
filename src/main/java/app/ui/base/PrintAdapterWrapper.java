/*
 * Passes every print step on to a wrapped PrintDocumentAdapter unchanged, and adds one hook: when
 * printing finishes, it notifies a listener after the wrapped adapter's own onFinish. The listener
 * field is typed OnPrintFinishedListener but is set from a MainActivity2, so that class must
 * implement this interface for the assignment to compile.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

@TargetApi(16)
@SuppressLint("NewApi")
public  class PrintAdapterWrapper extends PrintDocumentAdapter
{
    public OnPrintFinishedListener finishCallback;

    public final PrintDocumentAdapter wrapped;

    public interface OnPrintFinishedListener
    {
        void onPrintFinished();
    }

    public PrintAdapterWrapper(PrintDocumentAdapter wrapped, MainActivity2 finishCallback)
    {
        this.wrapped = wrapped;
        // Must be non-null, since onFinish calls it unconditionally.
        this.finishCallback = finishCallback;
    }

    @Override
    public void onFinish()
    {
        wrapped.onFinish();
        // Runs after the wrapped adapter finishes, so the listener sees printing fully wound down.
        finishCallback.onPrintFinished();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata)
    {
        wrapped.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
    }

    @Override
    public void onStart()
    {
        wrapped.onStart();
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback)
    {
        wrapped.onWrite(pages, destination, cancellationSignal, callback);
    }

}
