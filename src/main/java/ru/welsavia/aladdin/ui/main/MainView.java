package ru.welsavia.aladdin.ui.main;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * The tab screen takes no commands of its own; only the shared error commands.
 */
public interface MainView extends BaseMvpView {
}
