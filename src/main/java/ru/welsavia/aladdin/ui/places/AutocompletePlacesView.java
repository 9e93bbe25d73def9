/*
 * Operations the presenter drives: show suggested places, or clear the suggestion data.
 */
package ru.welsavia.aladdin.ui.places;

import com.arellomobile.mvp.MvpView;

import java.util.List;

import ru.welsavia.aladdin.model.places.Place;

public interface AutocompletePlacesView extends MvpView {
	void showAutocompletePlaces(List<Place> places);
	void resetAutocompleteData();
}
