/*
 * Links a disposable handle to a Job. setJob stores the job, dispose asks that job to remove this
 * object as a node, and toString reports this object's hex address and the job's. getConfig always
 * returns null and isOpen always returns true.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.DisposableHandle;

public abstract class AbstractJobComponent
extends ThrowableConsumer
implements DisposableHandle, Session2
{

    public Job job;

    @Override
    public TrueConstant getConfig()
    {
        return null;
    }

    @Override
    public boolean isOpen()
    {
        return true;
    }

    /**
     * Throws UninitializedPropertyAccessException when no job is set, so setJob must run before dispose or toString.
     */
    public final Job getJob()
    {
        Job job1 = job;
        if(job1 == null)
            Intrinsics.throwUninitializedPropertyAccessException("job");
        return job1;
    }

    public final void setJob(Job job1)
    {
        job = job1;
    }

    @Override
    public void dispose()
    {
        getJob().removeNode(this);
    }

    @Override
    public String toString()
    {
        // Produces SimpleName@hex[job@hex], with both addresses from the coroutine debug helpers.
        return (new StringBuilder()).append(DebugStringsKt.getClassSimpleName(this)).append("@").append(DebugStringsKt.getHexAddress(this)).append("[job@").append(DebugStringsKt.getHexAddress(getJob())).append("]").toString();
    }

}
