package galrilio.ui.support;

import com.briravio.galrilio.ui.StepsActivity;

import f6.z;

import gb.a_2;

import app.router.Router;
import app.router.ShowHappyMomentLambda;

/**
 * Back press handler that is enabled from construction.
 */
public final class StepsBackPressCallback extends androidx.activity.i_2
{
    public final StepsActivity activity;

    public StepsBackPressCallback(StepsActivity activity)
    {
        super(true);
        this.activity = activity;
    }

    @Override
    public void a()
    {
        StepsActivity step = this.activity;

        // On the last page the router flow decides when the activity finishes
        if (step.currentPage == step.viewPagerAdapter.c() - 1)
        {
            Router r = Router.Companion.getInstance(activity);
            // Fallback finish passed to the happy moment flow for when it ends.
            a_2 defaultFinishAction = () -> {
                activity.finish();
                return wa.j_2.a;
            };
            StepsActivity step2 = this.activity;
            z.p(new ShowHappyMomentLambda(r, null, step2, defaultFinishAction, null));
        }
        else {
            // On any other page, back simply closes the activity.
            this.activity.finish();
        }
    }
}
