package oracle.ewt.lwText;

import oracle.ewt.timer.Periodic;

/**
 * Singleton that blinks the cursor of the idle text component.
**/
final class CursorIdler implements Runnable {
	/////////////////////////////////////////////////////////////////////////////
	// public instance methods
	/////////////////////////////////////////////////////////////////////////////
	static CursorIdler getCursorIdler() {
		if (_sCursorIdler == null)
			_sCursorIdler = new CursorIdler();
		return _sCursorIdler;
	}

	public void setIdlee(LWTextComponent idlee) {
		// The caret blinks only when the selection is empty. With a selected range, the timer is
		// stopped.
		if ((idlee != null)
				&& (idlee.getSelectionStart() == idlee.getSelectionEnd()))
			_schedule();
		else
			_periodic.cancel();
		_idlee = idlee;
	}

	public LWTextComponent getIdlee() {
		return _idlee;
	}

	// increments reference count -- used by LWTextComponent to get an instance
	// of this class
	public int addRef() {
		return ++_referenceCount;
	}

	// decrements reference count -- used by LWTextComponent to release an instance
	// of this class
	public int release() {
		// The last release discards the shared instance and kills its timer. A later
		// getCursorIdler call builds a new instance.
		if (--_referenceCount == 0) {
			_sCursorIdler = null;
			_periodic.kill();
			_periodic = null;
		}
		return _referenceCount;
	}

	// Runnable interface -- used to run the job
	public void run() {
		LWTextComponent idlee = getIdlee();

		// Each tick alternates between drawing and erasing, so one full blink takes 2 × 600 = 1200
		// ms.
		_isCursorDrawn = !_isCursorDrawn;
		if (idlee != null) {
			if (_isCursorDrawn)
				idlee.paintSelection();
			else
				idlee.eraseSelection();
		}
	}

	// Schedule cursor draw
	public void schedule(LWTextComponent scheduler) {
		LWTextComponent idlee = getIdlee();
		// A different component cannot take over while another is the idlee. The current one must
		// cancel first.
		if ((idlee == null) || (idlee == scheduler)) {
			if (idlee == null)
				setIdlee(scheduler);
			_schedule();
		}
	}

	public void cancel(LWTextComponent canceler) {
		if (getIdlee() == canceler)
			setIdlee(null);
	}

	private void _schedule() {
		_periodic.schedule(_IDLE_TIME);
		// Marking the cursor as drawn makes the first tick erase it.
		_isCursorDrawn = true;
	}

	/////////////////////////////////////////////////////////////////////////////
	// private constructor
	/////////////////////////////////////////////////////////////////////////////
	private CursorIdler() {
		_periodic.setName("CursorIdler");
	}

	/////////////////////////////////////////////////////////////////////////////
	// private instance fields
	/////////////////////////////////////////////////////////////////////////////
	private LWTextComponent _idlee;
	private Periodic _periodic = new Periodic(this);
	private int _referenceCount;
	private boolean _isCursorDrawn;

	/////////////////////////////////////////////////////////////////////////////
	// singleton field
	/////////////////////////////////////////////////////////////////////////////
	private static CursorIdler _sCursorIdler;

	/////////////////////////////////////////////////////////////////////////////
	// tunable parameter -- cursor flash rate
	/////////////////////////////////////////////////////////////////////////////
	private static final int _IDLE_TIME = 600; // milliseconds
}
