/*
 * Declares callbacks for a job host: finish a job, handle an intent, and stop by start id.
 */
package app.bridge;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallback {
    void jobFinished(JobParameters parameters, boolean needsReschedule);

    void handleIntent(Intent intent);

    boolean onStopJob(int startId);
}
