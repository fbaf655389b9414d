// Stand-in for the shop's XML web service (the real server can't be had here): answers the
// department, bargain, search and supermarket feeds and placeholder product images on
// 127.0.0.1:18080, every answer built from the data file stubs/shop-data.xml and the request.
package shopservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ShopService {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;
	/** Image URLs in the feeds start with this. */
	static final String BASE_URL = "http://localhost:" + PORT;
	static final String DEFAULT_DATA = "stubs/shop-data.xml";

	private static final int IMAGE_SIZE = 64;

	private static HttpServer server;

	static class Product {
		String id, department, title, description, prices, discount, image, why;
		String cheaperId, healthierId;
		Product cheaper, healthier;
	}

	static class Branch {
		String name, hours, lat, lng;
	}

	static class Chain {
		String name, slogan;
		List<Branch> branches = new ArrayList<Branch>();
	}

	private final List<Chain> chains = new ArrayList<Chain>();
	private final List<Product> products = new ArrayList<Product>();
	private final Set<String> departments = new LinkedHashSet<String>();

	/** Starts the service once per JVM; if the port is taken, it is taken to be running already. */
	public static synchronized void start() {
		if (server != null)
			return;
		ShopService shop = new ShopService(System.getProperty("shopservice.data", DEFAULT_DATA));
		HttpServer created;
		try {
			created = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		} catch (BindException e) {
			return;
		} catch (IOException e) {
			throw new IllegalStateException("Shop service could not start", e);
		}
		created.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "shop-service");
			thread.setDaemon(true);
			return thread;
		}));
		created.createContext("/", shop::handle);
		TwitterService.register(created);
		// The server's dispatcher thread takes its daemon flag from the thread that starts it, so
		// starting from a daemon thread lets the JVM exit once its own work is done.
		Thread starter = new Thread(created::start, "shop-service-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		server = created;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Shop service on " + BASE_URL + "/ (data: "
				+ System.getProperty("shopservice.data", DEFAULT_DATA) + ")");
		Thread.currentThread().join();
	}

	ShopService(String dataPath) {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dataPath));
		} catch (Exception e) {
			throw new IllegalStateException("Shop data " + dataPath + " could not be read", e);
		}
		NodeList chainNodes = document.getElementsByTagName("chain");
		for (int i = 0; i < chainNodes.getLength(); i++)
			chains.add(readChain((Element) chainNodes.item(i)));

		Map<String, Product> byId = new HashMap<String, Product>();
		NodeList productNodes = document.getElementsByTagName("product");
		for (int i = 0; i < productNodes.getLength(); i++) {
			Product product = readProduct((Element) productNodes.item(i));
			byId.put(product.id, product);
			products.add(product);
			departments.add(product.department);
		}
		for (Product product : products) {
			product.cheaper = byId.get(product.cheaperId);
			product.healthier = byId.get(product.healthierId);
		}
	}

	private Chain readChain(Element element) {
		Chain chain = new Chain();
		chain.name = element.getAttribute("name");
		chain.slogan = element.getAttribute("slogan");
		NodeList branchNodes = element.getElementsByTagName("branch");
		for (int i = 0; i < branchNodes.getLength(); i++) {
			Element branchElement = (Element) branchNodes.item(i);
			Branch branch = new Branch();
			branch.name = branchElement.getAttribute("name");
			branch.hours = branchElement.getAttribute("hours");
			branch.lat = branchElement.getAttribute("lat");
			branch.lng = branchElement.getAttribute("lng");
			chain.branches.add(branch);
		}
		return chain;
	}

	private Product readProduct(Element element) {
		Product product = new Product();
		product.id = element.getAttribute("id");
		product.department = element.getAttribute("department");
		product.title = element.getAttribute("title");
		product.description = element.getAttribute("description");
		product.prices = element.getAttribute("prices");
		product.discount = element.getAttribute("discount");
		product.image = element.getAttribute("image");
		product.cheaperId = element.getAttribute("cheaper");
		product.healthierId = element.getAttribute("healthier");
		product.why = element.getAttribute("why");
		return product;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/images/") && path.endsWith(".png")) {
				send(exchange, 200, "image/png", placeholderImage(path));
			} else if (path.equals("/bargains.xml")) {
				List<Product> found = new ArrayList<Product>();
				for (Product product : products)
					if (isDiscounted(product))
						found.add(product);
				sendXml(exchange, itemsXml(found));
			} else if (path.equals("/search.xml")) {
				sendXml(exchange, itemsXml(search(TwitterService.form(exchange.getRequestURI().getRawQuery()).getOrDefault("q", ""))));
			} else if (path.equals("/supermarkets.xml")) {
				sendXml(exchange, supermarketsXml());
			} else if (path.matches("/[a-z]+\\.xml")
					&& departments.contains(path.substring(1, path.length() - ".xml".length()))) {
				String department = path.substring(1, path.length() - ".xml".length());
				List<Product> found = new ArrayList<Product>();
				for (Product product : products)
					if (product.department.equals(department))
						found.add(product);
				sendXml(exchange, itemsXml(found));
			} else {
				send(exchange, 404, "text/plain; charset=UTF-8", "Not found\n");
			}
		} finally {
			exchange.close();
		}
	}

	private static boolean isDiscounted(Product product) {
		for (String entry : product.discount.split(","))
			if (!entry.equals("0"))
				return true;
		return false;
	}

	/** Products whose title or description holds every word of the query, ignoring case. */
	private List<Product> search(String query) {
		List<Product> found = new ArrayList<Product>();
		String trimmed = query.trim().toLowerCase(Locale.ROOT);
		if (trimmed.isEmpty())
			return found;
		String[] words = trimmed.split("\\s+");
		for (Product product : products) {
			String text = (product.title + " " + product.description).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : words)
				all &= text.contains(word);
			if (all)
				found.add(product);
		}
		return found;
	}

	/**
	 * One item per product with its fields in the order the app reads them. Values go in raw (the
	 * app searches the text, it does not unescape), so the alternative's own tags stay tags.
	 */
	private static String itemsXml(List<Product> list) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n");
		for (Product product : list) {
			xml.append("<item>")
					.append(tag("itemtitle", product.title))
					.append(tag("itemdescription", product.description))
					.append(tag("itemprice", product.prices))
					.append(tag("img", imageUrl(product)))
					.append(tag("id", product.id))
					.append(tag("discount", product.discount))
					.append(tag("alternative", alternativeText(product)))
					.append("</item>\n");
		}
		return xml.append("</items>\n").toString();
	}

	/** The alternative's image, then its calt* (cheaper) or halt* (healthier) fields; "" if none. */
	private static String alternativeText(Product product) {
		if (product.cheaper != null) {
			Product cheaper = product.cheaper;
			return tag("img", imageUrl(cheaper))
					+ tag("calttitle", cheaper.title)
					+ tag("caltprice", cheaper.prices)
					+ tag("caltid", cheaper.id)
					+ tag("caltdiscount", cheaper.discount);
		}
		if (product.healthier != null) {
			Product healthier = product.healthier;
			return tag("img", imageUrl(healthier))
					+ tag("halttitle", healthier.title)
					+ tag("haltprice", healthier.prices)
					+ tag("haltid", healthier.id)
					+ tag("haltdiscount", healthier.discount)
					+ tag("haltDesc", product.why);
		}
		return "";
	}

	private String supermarketsXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n");
		for (Chain chain : chains) {
			List<String> names = new ArrayList<String>();
			List<String> hours = new ArrayList<String>();
			List<String> lats = new ArrayList<String>();
			List<String> lngs = new ArrayList<String>();
			for (Branch branch : chain.branches) {
				names.add(branch.name);
				hours.add(branch.hours);
				lats.add(branch.lat);
				lngs.add(branch.lng);
			}
			xml.append("<item>")
					.append(tag("supermarketname", chain.name))
					.append(tag("branch", String.join(",", names)))
					.append(tag("supermarketslogan", chain.slogan))
					.append(tag("hours", String.join(",", hours)))
					.append(tag("latitude", String.join(",", lats)))
					.append(tag("longitude", String.join(",", lngs)))
					.append("</item>\n");
		}
		return xml.append("</items>\n").toString();
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	private static String imageUrl(Product product) {
		return BASE_URL + "/images/" + product.image + ".png";
	}

	/** A square PNG in one colour picked from the name, so each image looks different. */
	private static byte[] placeholderImage(String name) throws IOException {
		float hue = (name.hashCode() & 0xffff) / 65536f;
		int rgb = Color.HSBtoRGB(hue, 0.45f, 0.9f);
		BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < IMAGE_SIZE; y++)
			for (int x = 0; x < IMAGE_SIZE; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void sendXml(HttpExchange exchange, String xml) throws IOException {
		send(exchange, 200, "text/xml; charset=UTF-8", xml);
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
