/*
 * Holds a FavoriteReportItem together with the view it creates; the view is built once, in the
 * constructor, from the given context.
 */
package app.report.results;

import android.content.Context;
import android.view.View;

import app.reports.FavoriteReportItem;

public class ReportViewHolder
{
    public FavoriteReportItem presenter;
    public View view;

    public ReportViewHolder(FavoriteReportItem presenter, Context context)
    {
        this.presenter = presenter;
        view = presenter.createView(context);
    }

    public FavoriteReportItem getPresenter()
    {
        return presenter;
    }

    public View getView()
    {
        return view;
    }
}
