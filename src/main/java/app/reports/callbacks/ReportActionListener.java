package app.reports.callbacks;

/**
 * Report list callbacks: query changes, refresh, selection by position, completion.
 */
public interface ReportActionListener {
    void onQueryChanged(String query);
    void onRefresh();
    void onItemSelected(int position);
    void onDone();
}
