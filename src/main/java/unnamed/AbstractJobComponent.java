package unnamed;

public abstract class AbstractJobComponent
extends ThrowableConsumer
implements Disposable, Session2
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
     * Throws through NullChecks when no job is set, so setJob must run before dispose or toString.
     */
    public final Job getJob()
    {
        Job job1 = job;
        if(job1 == null)
            NullChecks.throwUninitialized("job");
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
        return (new StringBuilder()).append(ObjectDescriptions.className(this)).append("@").append(ObjectDescriptions.hexAddress(this)).append("[job@").append(ObjectDescriptions.hexAddress(getJob())).append("]").toString();
    }

}
