package com.wm.g11n.util;

import java.util.LinkedList;

/**
 * Writers are woken in FIFO order, each through its own monitor. Readers are admitted in a batch
 * only when no writer is waiting.
 */
public class RWLock {

	private int m_Readers=0;
	private int m_ReadersWaiting=0;
	private boolean m_bWriting=false;
	private final LinkedList m_WritersWaiting=new LinkedList();

	public synchronized void readRequest() {
		if ((m_bWriting) || (m_WritersWaiting.size() > 0)) {
			// Wait        
			m_ReadersWaiting++;
			try {
				// No loop re-checks the condition here. The reader counts as admitted because
				// writeDone added it to m_Readers before notifying, and an interrupt returns
				// without the lock.
				this.wait();
			}
			catch (InterruptedException e) {
			}
		}
		else
			m_Readers++;
    }


	public synchronized void readDone() {
		m_Readers--;
		if (m_Readers==0) {
			// Wake a writer
			notifyWriters();
		}
    }


	public void writeRequest() {
		// Do we need to wait ?
		Object mutex=new Object();
		synchronized (mutex) {
			synchronized(this) {
				if ((m_WritersWaiting.size()==0) && (m_Readers==0) && (!m_bWriting)) {
					m_bWriting=true;
					return;
				}
				m_WritersWaiting.addLast(mutex);
			}
			try {
				mutex.wait();
			}
			catch (InterruptedException e) {                            
			}
		}
	}


	public synchronized void writeDone() {
		m_bWriting=false;
		if (m_WritersWaiting.size() > 0)
			notifyWriters();
		else if (m_ReadersWaiting > 0) {
			m_Readers+=m_ReadersWaiting;
			m_ReadersWaiting=0;
			notifyAll();
		}
	}
        

	private void notifyWriters() {
		if (m_WritersWaiting.size() > 0) {
			Object mutex=m_WritersWaiting.removeFirst();
			// Ownership passes to the woken writer before it runs, so it must not set m_bWriting
			// itself.
			m_bWriting=true;
			synchronized (mutex) {
				mutex.notify();
			}
		}
	}
	
}
