// Stand-in for the live-lecture server: the player's protocol on 127.0.0.1:18090, recordings over HTTP on 18091.
package live;

import static java.nio.charset.StandardCharsets.UTF_16LE;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs players in with the password of lecture.txt, plays each one the lecture from its start
 * (source states, screen frame, drawings, audio and chat, each at its time), relays every chat line
 * a player sends to all players, and serves the lecture's recordings as /NAME.
 */
public class LiveServer {
	public static final int PORT = 18090, VOD_PORT = 18091;
	static final Path DIR = Paths.get("stubs/host/live");
	static final int LOGIN = 1172632035, TEXT = 1172629490, ON_TEXT = 1172629495, LOGIN_OK = 1037642683,
			SRC_STATES = 1229776453, SCREEN = 1021629777, AUDIO = 1021629799, DRAW = 1021629814,
			INIT2 = 1271199233, ADD = 983105537, MOUSE_MOVE = 983372802, FREEDRAW = 982337729;
	static final Map<String, Integer> SHAPES = Map.of("line", 983352576, "box", 983354496, "ellipse", 983365504);
	/** Items go out this many ms before their time, so the player has audio buffered. */
	static final int LEAD = 300;
	/**
	 * The lecture reaches a player this many ms after its login, as over a phone's network: the
	 * player connects before the render thread that its channels need has started.
	 */
	static final int JOIN = 500;

	private static boolean started;
	private static String pass, refusal;
	private static int length, shapes;
	private static byte[] states, audioInit, screenInit, drawInit;
	private static final List<Item> items = new ArrayList<>();
	private static final Map<String, byte[]> recordings = new HashMap<>();
	private static final List<OutputStream> players = new ArrayList<>();

	/** One message of the lecture and its time in ms. */
	record Item(int ms, byte[] msg) {
	}

	/** Starts both servers once; ports already bound by another copy of this server are left to it. */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			load();
			ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", VOD_PORT), 0);
			http.createContext("/", ex -> {
				byte[] body = recordings.get(ex.getRequestURI().getPath().substring(1));
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null)
					ex.getResponseBody().write(body);
				ex.close();
			});
			http.start();
			daemon(() -> {
				try {
					for (;;) {
						Socket s = server.accept();
						daemon(() -> serve(s));
					}
				} catch (IOException e) {
				}
			});
		} catch (BindException e) {
			// another sandbox's copy serves these ports
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "live");
		t.setDaemon(true);
		t.start();
	}

	private static void load() throws IOException {
		Map<String, Integer> vods = new HashMap<>();
		// the drawing's init: INIT2 with mode, capture, pen, brush, click point, two skipped ints, no points and no shapes
		drawInit = new Out().i8(0).i64(0).i32(INIT2).i32(FREEDRAW).i32(0).bytes(pen("000000", 1)).i32(0).i32(0xFF000000)
				.i32(0).i32(0).i32(0).i32(0).i32(0).i32(0).toByteArray();
		for (String line : Files.readAllLines(DIR.resolve("lecture.txt"))) {
			String[] w = line.split(" ");
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (w[0].equals("pass"))
				pass = w[1];
			else if (w[0].equals("refuse"))
				refusal = line.substring(7);
			else if (w[0].equals("source"))
				states = sources(w[1], Integer.parseInt(w[2]));
			else if (w[0].equals("audio"))
				audio(Files.readAllBytes(DIR.resolve(w[1])), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			else if (w[0].equals("vod"))
				vods.put(w[1], Math.min(length, Integer.parseInt(w[2])));
			else
				item(Integer.parseInt(w[0]), w[1], line.split(" ", 3)[2]);
		}
		items.sort(Comparator.comparingInt(Item::ms));
		vods.forEach((name, end) -> recordings.put(name, recording(end)));
	}

	/** A full source-state list: channel 0 is the lecture's owner, the other 31 are empty. */
	private static byte[] sources(String owner, int flags) {
		Out o = new Out().i32(32).str(owner).i32(flags);
		for (int i = 1; i < 32; i++)
			o.i32(0).i32(0);
		return o.toByteArray();
	}

	/** Audio init (rate, channels), then 100 ms packets of PCM, each with its time in 100 ns units. */
	private static void audio(byte[] pcm, int rate, int channels) {
		audioInit = new Out().i8(1).i32(rate).i32(channels).toByteArray();
		int packet = rate / 10 * channels * 2;
		for (int at = 0; at < pcm.length; at += packet) {
			int ms = at / packet * 100;
			byte[] data = Arrays.copyOfRange(pcm, at, Math.min(pcm.length, at + packet));
			items.add(new Item(ms, msg(AUDIO, 0, new Out().i8(3).i64(ms * 10000L).bytes(data).toByteArray())));
		}
		length = pcm.length * 1000 / (rate * channels * 2);
	}

	private static void item(int ms, String kind, String args) throws IOException {
		String[] a = args.split(" ", kind.equals("chat") ? 4 : 0);
		long ts = ms * 10000L;
		if (kind.equals("screen")) {
			byte[] frame = new Out().i8(0).i64(ts).bytes(Files.readAllBytes(DIR.resolve(args))).toByteArray();
			if (screenInit == null)
				screenInit = frame;
			else
				items.add(new Item(ms, msg(SCREEN, 0, new Out().i8(1).bytes(frame).toByteArray())));
		} else if (kind.equals("state")) {
			items.add(new Item(ms, msg(SRC_STATES, new Out().i32(0).str(a[0]).i32(Integer.parseInt(a[1])).toByteArray(), 0)));
		} else if (kind.equals("chat")) {
			items.add(new Item(ms, msg(ON_TEXT, new Out().bytes(now()).bytes(chat(a[0], a[1], a[3], Integer.parseInt(a[2]))).toByteArray())));
		} else {
			Out cmd = new Out().i8(2).i64(ts);
			if (kind.equals("pointer"))
				cmd.i32(MOUSE_MOVE).i16(Integer.parseInt(a[0])).i16(Integer.parseInt(a[1]));
			else
				cmd.i32(ADD).i32(SHAPES.get(kind)).i32(++shapes).bytes(pen(a[0], Float.parseFloat(a[1])));
			for (int i = 2; i < a.length; i++) // the shape's X Y W H
				cmd.i32(Integer.parseInt(a[i]));
			items.add(new Item(ms, msg(DRAW, 0, cmd.toByteArray())));
		}
	}

	/** A solid pen of colour RRGGBB: type, width, dash style, offset, start, end, dash, join, align, brush. */
	private static byte[] pen(String rgb, float width) {
		return new Out().i32(0).f32(width).i32(0).f32(0).i32(0).i32(0).i32(0).i32(0).i32(0)
				.i32(0).i32(0xFF000000 | Integer.parseInt(rgb, 16)).toByteArray();
	}

	/** ChatText: id, nick, text, a default font (name, style, size, unit, solid brush), superuser. */
	private static byte[] chat(String id, String nick, String text, int superUser) {
		return new Out().str(id).str(nick).str(text).str("").i32(0).f32(0).i32(0).i32(0).i32(0).i32(superUser).toByteArray();
	}

	/** DateTime: year, month, day of week, day, hour, minute, second, ms. */
	private static byte[] now() {
		LocalDateTime t = LocalDateTime.now();
		return new Out().i16(t.getYear()).i16(t.getMonthValue()).i16(t.getDayOfWeek().getValue() % 7).i16(t.getDayOfMonth())
				.i16(t.getHour()).i16(t.getMinute()).i16(t.getSecond()).i16(t.getNano() / 1000000).toByteArray();
	}

	/**
	 * A recording: its length in ms, the channel header (source states and channel 0's audio,
	 * draw and screen init) and every item before the end, as int32 ms, int32 size, message.
	 */
	private static byte[] recording(int end) {
		int[] ids = {sm(2008, 6, 7, 12, 5, 1), sm(2009, 3, 25, 15, 35, 0), sm(2009, 3, 25, 16, 35, 0), sm(2009, 3, 25, 18, 35, 0)};
		byte[][] values = {states, new Out().i32(audioInit.length).bytes(audioInit).toByteArray(), drawInit, screenInit};
		Out node = new Out().i32(ids.length);
		for (int i = 0; i < ids.length; i++)
			node.i32(ids[i]).i32(values[i].length).bytes(values[i]);
		Out o = new Out().i32(end).i32(node.size() + 4).i32(node.size()).bytes(node.toByteArray());
		for (Item it : items)
			if (it.ms < end)
				o.i32(it.ms).i32(it.msg.length).bytes(it.msg);
		return o.toByteArray();
	}

	private static int sm(int year, int mon, int day, int hour, int min, int sec) {
		return (year - 2000) << 27 | mon << 23 | day << 18 | hour << 12 | min << 6 | sec;
	}

	private static void serve(Socket socket) {
		OutputStream out = null;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
			send(out, 5, new byte[0]); // SESSION_READY
			ByteBuffer login = ByteBuffer.wrap(read(in)).order(ByteOrder.LITTLE_ENDIAN);
			int code = login.getInt();
			str(login); // the player's version
			String id = str(login), password = str(login);
			if (code != LOGIN || !pass.equals(password)) {
				send(out, 4, (refusal + "\0").getBytes(UTF_16LE)); // WANTCLOSE with the reason
				return;
			}
			synchronized (players) {
				players.add(out);
			}
			send(out, 1, msg(LOGIN_OK, (long) id.hashCode()));
			OutputStream to = out;
			daemon(() -> play(to));
			for (;;) {
				ByteBuffer m = ByteBuffer.wrap(read(in)).order(ByteOrder.LITTLE_ENDIAN);
				if (m.getInt() != TEXT)
					continue;
				byte[] line = new byte[m.getInt()];
				m.get(line);
				byte[] relay = msg(ON_TEXT, new Out().bytes(now()).bytes(line).toByteArray());
				for (OutputStream p : playing())
					try {
						send(p, 1, relay);
					} catch (IOException e) {
					}
			}
		} catch (IOException e) {
		} finally {
			synchronized (players) {
				players.remove(out);
			}
		}
	}

	private static List<OutputStream> playing() {
		synchronized (players) {
			return new ArrayList<>(players);
		}
	}

	/** The lecture from its start: states and channel inits, then each item LEAD ms before its time. */
	private static void play(OutputStream out) {
		long start = System.currentTimeMillis() + JOIN;
		try {
			Thread.sleep(JOIN);
			send(out, 1, msg(SRC_STATES, states, 1));
			send(out, 1, msg(AUDIO, 0, audioInit));
			send(out, 1, msg(SCREEN, 0, new Out().i8(1).bytes(screenInit).toByteArray()));
			send(out, 1, msg(DRAW, 0, new Out().i8(1).bytes(drawInit).toByteArray()));
			for (Item it : items) {
				long wait = start + it.ms - LEAD - System.currentTimeMillis();
				if (wait > 0)
					Thread.sleep(wait);
				byte[] m = it.msg;
				if (ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN).getInt() == ON_TEXT) { // dated as it is said
					m = m.clone();
					System.arraycopy(now(), 0, m, 8, 16);
				}
				send(out, 1, m);
			}
		} catch (IOException | InterruptedException e) {
		}
	}

	/** A frame: 24-bit little-endian payload length, type, payload. */
	private static void send(OutputStream out, int type, byte[] payload) throws IOException {
		synchronized (out) {
			out.write(new byte[] {(byte) payload.length, (byte) (payload.length >> 8), (byte) (payload.length >> 16), (byte) type});
			out.write(payload);
			out.flush();
		}
	}

	private static byte[] read(DataInputStream in) throws IOException {
		byte[] h = new byte[4];
		in.readFully(h);
		byte[] payload = new byte[(h[0] & 0xFF) | (h[1] & 0xFF) << 8 | (h[2] & 0xFF) << 16];
		in.readFully(payload);
		return payload;
	}

	/** An outer string: int32 byte count with the NUL, UTF-16LE, NUL. */
	private static String str(ByteBuffer b) {
		byte[] s = new byte[b.getInt()];
		b.get(s);
		return new String(s, 0, s.length - 2, UTF_16LE);
	}

	/** A message: int32 code, then each field (int32, int64, or a blob as int32 size and bytes). */
	private static byte[] msg(int code, Object... fields) {
		Out o = new Out().i32(code);
		for (Object f : fields)
			if (f instanceof Integer)
				o.i32((Integer) f);
			else if (f instanceof Long)
				o.i64((Long) f);
			else
				o.i32(((byte[]) f).length).bytes((byte[]) f);
		return o.toByteArray();
	}

	/** Little-endian writer; str is the inner form: int32 byte count, UTF-16LE, no terminator. */
	static class Out extends ByteArrayOutputStream {
		Out i8(int v) {
			write(v);
			return this;
		}

		Out i16(int v) {
			return i8(v).i8(v >> 8);
		}

		Out i32(int v) {
			return i16(v).i16(v >> 16);
		}

		Out i64(long v) {
			return i32((int) v).i32((int) (v >> 32));
		}

		Out f32(float v) {
			return i32(Float.floatToIntBits(v));
		}

		Out bytes(byte[] b) {
			write(b, 0, b.length);
			return this;
		}

		Out str(String s) {
			byte[] b = s.getBytes(UTF_16LE);
			return i32(b.length).bytes(b);
		}
	}
}
