/*
 * Attaches an ActiveOrderPresenter to ActiveOrderActivity. getPresenterFields lists one field
 * description: its providePresenter creates a new presenter, and its bind writes that presenter
 * into the activity's activeOrderPresenter field, which is why that field cannot be private.
 */
package ru.welsavia.aladdin.ui.order.accept;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ActiveOrderActivity$$PresentersBinder extends PresenterBinder<ActiveOrderActivity>
{
	public class activeOrderPresenterBinder extends PresenterField
	{
		public activeOrderPresenterBinder()
		{
			// Null tag and LOCAL type; the last argument names the presenter class that the field
			// holds.
			super(null, PresenterType.LOCAL, null, ActiveOrderPresenter.class);
		}

		@Override
		public void bind(Object target, MvpPresenter presenter)
		{
			((ActiveOrderActivity) target).activeOrderPresenter = (ActiveOrderPresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(Object delegated)
		{
			return new ActiveOrderPresenter();
		}
	}


	@Override
	public List<PresenterField<?, ? super ActiveOrderActivity>> getPresenterFields()
	{
		List<PresenterField<?, ? super ActiveOrderActivity>> presenters = new ArrayList<>(1);
		presenters.add(new activeOrderPresenterBinder());
		return presenters;
	}
}
