/*
 * Keeps one process-wide TCP connection and the work around it. reconnect submits a ConnectTask;
 * the socket it produces comes back through attachSocket, which builds a shared StreamBuffer and
 * starts reader and writer tasks on TaskManager. Tasks with a timeout are kept in a list sorted by
 * TaskComparator, with one alarm set for the nearest deadline, and checkTimeout expires tasks and
 * re-arms the alarm. Outgoing tasks go into taskQueue under lock, with condition signalled for
 * waiters, while state changes and disconnects are posted as messages to SocketHandler.
 */
package com.igexin.kernel.core.task.network.tcp;

import android.os.Message;

import com.igexin.kernel.core.config.CoreConfig;
import com.igexin.kernel.core.log.Logger;
import com.igexin.kernel.core.task.ConnectionConfig;
import com.igexin.kernel.core.task.StreamBuffer;
import com.igexin.kernel.core.task.TaskManager;
import com.igexin.push.core.action.CoreAction;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SocketManager {
	ReaderTask reader;
	WriterTask writer;
	ConnectTask connectTask;
	boolean closed;
	private static SocketManager instance;
	private Socket socket;
	private ConnectionConfig config;
	private StreamBuffer buffer;
	/**
	 * lock and condition guard handoff through taskQueue; addSocketTask wakes every waiter after
	 * each offer.
	 */
	public Lock lock = new ReentrantLock();
	public Condition condition = lock.newCondition();
	public ConcurrentLinkedQueue<SocketTask> taskQueue = new ConcurrentLinkedQueue();
	/**
	 * Timed tasks waiting for a deadline, touched under taskLock and kept sorted so index 0 is the
	 * first by comparator.
	 */
	public List<SocketTask> socketTasks = new ArrayList();
	private static final Object taskLock = new Object();
	/**
	 * Milliseconds until the next alarm: set from the head task's timeout and lowered by
	 * checkTimeout to the smallest remaining time.
	 */
	private long alarmDelay;
	private final Comparator<SocketTask> comparator = new TaskComparator(this);
	SocketHandler handler = new SocketHandler(this);

	/**
	 * Created on first call; synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
		}

		return instance;
	}

	private SocketManager() {
	}

	// Package access to the private scheduling and socket setup.
	static void enqueueTimedTask(SocketManager manager, SocketTask task) {
		manager.scheduleTask(task);
	}

	static void attachSocket(SocketManager manager, Socket socket) {
		manager.setupSocket(socket);
	}

	private void setupSocket(Socket socket) {
		try {
			// Requires connectTask to be set by reconnect(). A socket that arrives after that task
			// was cancelled is closed, not stored.
			if (this.connectTask.isCancelled()) {
				try {
					socket.close();
				} catch (Exception ignored) {
				}
				return;
			}

			this.socket = socket;
			// Reader and writer share one new buffer for each connection.
			this.buffer = new StreamBuffer();
			this.initReader(socket);
			this.initWriter(socket);
		} catch (Exception e) {
			Logger.log("2.8SocketManager|" + e.toString());
			this.sendDisconnect();
		}

	}

	private void scheduleTask(SocketTask socketTask) {
		// A task without a positive timeout or without a handler is cancelled instead of tracked.
		if (socketTask.timeout > 0 && socketTask.timeoutHandler != null) {
			long now = System.currentTimeMillis();
			socketTask.setStartTime(now);
			synchronized (taskLock) {
				this.socketTasks.add(socketTask);
				Collections.sort(this.socketTasks, this.comparator);
				// Timeouts are in seconds: a head timeout of 30 gives alarmDelay 30000 ms and an
				// alarm at now + 30000 + alarmDelayPadding.
				this.alarmDelay = TimeUnit.SECONDS.toMillis((long) this.socketTasks
						.get(0).timeout);
				// The alarm is set only when the list has just gone from empty to one task; later
				// additions rely on the alarm already set.
				if (this.alarmDelay > 0L && this.socketTasks.size() == 1) {
					Logger.log("SocketManager|add : " + socketTask.toString() + " --- "
							+ socketTask.source.getClass().getSimpleName()
							+ " set alarm delay = "
							+ (this.alarmDelay + CoreConfig.alarmDelayPadding));
					TaskManager.getInstance().setAlarm(now + this.alarmDelay + CoreConfig.alarmDelayPadding);
				}
			}
		} else {
			socketTask.cancel();
		}

	}

	private void initReader(Socket socket) throws IOException {
		this.reader = new ReaderTask(new SocketInput(socket.getInputStream()), this.config,
				this.buffer);
		this.reader.setListener(new ReaderListener(this));
		TaskManager.getInstance().submit(this.reader, true);
	}

	private void initWriter(Socket socket) throws IOException {
		this.writer = new WriterTask(new SocketOutput(socket.getOutputStream()), this.config,
				this.buffer);
		this.writer.setListener(new WriterListener(this));
		TaskManager.getInstance().submit(this.writer, true);
	}

	final void reconnect() {
		Logger.log("SocketManager | tcp is disconnect, wake up, reconnect tcp");
		this.connectTask = new ConnectTask(new ConnectListener(this));
		TaskManager.getInstance().submit(this.connectTask, true);
	}

	/**
	 * Each close swallows its own exception so one failure does not stop the rest; the references
	 * stay until clearReferences drops them.
	 */
	final void closeSockets() {
		if (this.connectTask != null) {
			this.connectTask.cancel();
		}

		if (this.writer != null) {
			this.writer.cancel();
			if (this.writer.output != null) {
				try {
					this.writer.output.close();
				} catch (Exception ignored) {
				}
			}
		}

		if (this.reader != null) {
			this.reader.cancel();
			if (this.reader.input != null) {
				try {
					this.reader.input.close();
				} catch (Exception ignored) {
				}
			}
		}

		if (this.socket != null) {
			try {
				if (!this.socket.isClosed()) {
					this.socket.close();
				}
			} catch (Exception ignored) {
			}
		}

	}

	final void shutdown() {
		// closed makes shutdown act once: later calls neither clear references nor report the
		// connection loss again.
		if (!this.closed) {
			this.closed = true;
			this.clearReferences();
			CoreAction.getInstance().onConnectionChanged(false);
		}

	}

	private void clearReferences() {
		if (this.writer != null) {
			this.writer.output = null;
			this.writer = null;
		}

		if (this.reader != null) {
			this.reader.input = null;
			this.reader = null;
		}

		this.connectTask = null;
		this.socket = null;
		this.buffer = null;
	}

	final boolean isReady() {
		// A task that was never created counts as finished, so with nothing started the manager is
		// ready.
		return (this.connectTask == null || this.connectTask.finished)
				&& (this.reader == null || this.reader.finished)
				&& (this.writer == null || this.writer.finished);
	}

	final boolean isSocketOpen() {
		return this.socket != null && !this.socket.isClosed();
	}

	final void cancelAllTasks() {
		TaskManager.getInstance().cancelAlarm();
		Logger.log("SocketManager|cancel alrm +++");
		synchronized (taskLock) {
			if (!this.socketTasks.isEmpty()) {
				for (SocketTask task : this.socketTasks) {
					task.cancel();
				}

				this.socketTasks.clear();
			}
		}

		// Uses the singleton, which is this same object, since only getInstance can construct one.
		if (!instance.taskQueue.isEmpty()) {
			for (SocketTask task : instance.taskQueue) {
				task.cancel();
			}

			instance.taskQueue.clear();
		}

	}

	public final void addSocketTask(SocketTask task) {
		try {
			// Offer and signal run under the lock, as Condition.signalAll requires the lock to be
			// held.
			this.lock.lock();
			this.taskQueue.offer(task);
			this.condition.signalAll();
		} catch (Exception e) {
			Logger.log("SocketManager|add socket task : " + e.toString());
		} finally {
			try {
				this.lock.unlock();
			} catch (Exception ignored) {
			}

		}

	}

	public final void setConfig(ConnectionConfig config) {
		this.config = config;
		// A running reader and writer are given the new config too, not only later ones.
		if (this.reader != null) {
			this.reader.config = config;
		}

		if (this.writer != null) {
			this.writer.config = config;
		}

	}

	public final void checkTimeout(String className) {
		long now = System.currentTimeMillis();
		synchronized (taskLock) {
			Logger.log("2.8SocketManager|class : " + className + " arrive---");
			boolean timedOut = false;
			Iterator<SocketTask> iterator = this.socketTasks.iterator();

			// Stops at the first expired task, which is cancelled, reported to its handler and
			// removed; for each task before it, alarmDelay drops to the smallest remaining time.
			while (iterator.hasNext()) {
				SocketTask task = iterator.next();
				if (task.timeoutHandler.isTimedOut(now, task)) {
					task.cancel();
					task.timeoutHandler.onTimeout(task);
					timedOut = true;
					iterator.remove();
					break;
				}

				long remaining = task.timeoutHandler.getRemainingTime(now, task);
				if (this.alarmDelay < 0L || this.alarmDelay > remaining) {
					this.alarmDelay = remaining;
				}
			}

			TaskManager.getInstance().cancelAlarm();
			// An expiry ends in a disconnect through onAlarmTimeout; otherwise the head task is
			// cancelled and dropped, and the alarm is re-armed if tasks remain and alarmDelay is
			// positive.
			if (timedOut) {
				Logger.log("2.8SocketManager|remove timer task, time out");
				this.onAlarmTimeout();
			} else {
				if (this.socketTasks.size() > 0) {
					SocketTask first = this.socketTasks.get(0);
					first.cancel();
					TaskManager.getInstance().removeTask(first);
					this.socketTasks.remove(first);
					Logger.log("2.8SocketManager|remove : " + first.toString() + " -- "
							+ first.source.getClass().getSimpleName());
				}

				int size = this.socketTasks.size();
				Logger.log("2.8SocketManagerremove timer task, timerTask size = "
						+ size);
				if (size > 0 && this.alarmDelay > 0L) {
					Logger.log("SocketManager|time task list not empty, set alarm delay = "
							+ this.alarmDelay);
					TaskManager.getInstance().setAlarm(now + this.alarmDelay + CoreConfig.alarmDelayPadding);
				}
			}

		}
	}

	public final synchronized void sendStatus(boolean status) {
		Message msg = Message.obtain();
		msg.obj = Boolean.valueOf(status);
		// SocketHandler tells messages apart by what: 5 carries the status as a Boolean in obj,
		// while sendDisconnect and onAlarmTimeout send the same empty message 4.
		msg.what = 5;
		this.handler.sendMessage(msg);
	}

	public final synchronized void sendDisconnect() {
		this.handler.sendEmptyMessage(4);
	}

	public final void sendInit() {
		this.handler.sendEmptyMessage(0);
	}

	public final synchronized void onAlarmTimeout() {
		Logger.log("SocketManager|alarm timeout, disconnect tcp #########");
		this.handler.sendEmptyMessage(4);
	}
}
