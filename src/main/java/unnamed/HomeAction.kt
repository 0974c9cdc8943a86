package unnamed

/** An action a ContentPresenter handles on the home content. */
class HomeAction
