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
	/** Counts the batches of waiting readers that writeDone has admitted. */
	private int m_ReaderBatches=0;
	private final LinkedList m_WritersWaiting=new LinkedList();

	public synchronized void readRequest() {
		if ((m_bWriting) || (m_WritersWaiting.size() > 0)) {
			// Wait        
			m_ReadersWaiting++;
			// The reader counts as admitted once writeDone has added its batch to m_Readers. An
			// interrupt or a spurious wakeup before that keeps it waiting, and the interrupt is
			// set again afterwards.
			int batch=m_ReaderBatches;
			boolean interrupted=false;
			while (batch == m_ReaderBatches) {
				try {
					this.wait();
				}
				catch (InterruptedException e) {
					interrupted=true;
				}
			}
			if (interrupted)
				Thread.currentThread().interrupt();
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
		// Do we need to wait ? The mutex's one element turns true when ownership passes to it.
		boolean[] mutex=new boolean[1];
		synchronized (mutex) {
			synchronized(this) {
				if ((m_WritersWaiting.size()==0) && (m_Readers==0) && (!m_bWriting)) {
					m_bWriting=true;
					return;
				}
				m_WritersWaiting.addLast(mutex);
			}
			// An interrupt or a spurious wakeup before the handover keeps the writer waiting.
			boolean interrupted=false;
			while (!mutex[0]) {
				try {
					mutex.wait();
				}
				catch (InterruptedException e) {
					interrupted=true;
				}
			}
			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}


	public synchronized void writeDone() {
		m_bWriting=false;
		if (m_WritersWaiting.size() > 0)
			notifyWriters();
		else if (m_ReadersWaiting > 0) {
			m_Readers+=m_ReadersWaiting;
			m_ReadersWaiting=0;
			m_ReaderBatches++;
			notifyAll();
		}
	}
        

	private void notifyWriters() {
		if (m_WritersWaiting.size() > 0) {
			boolean[] mutex=(boolean[]) m_WritersWaiting.removeFirst();
			// Ownership passes to the woken writer before it runs, so it must not set m_bWriting
			// itself.
			m_bWriting=true;
			synchronized (mutex) {
				mutex[0]=true;
				mutex.notify();
			}
		}
	}
	
}
