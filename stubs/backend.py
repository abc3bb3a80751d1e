#!/usr/bin/env python3
"""Local stand-in for the app's beta backend (not the real service).

It answers the same HTTP paths and JSON shapes the app uses, keeps all data in memory while it
runs (lost on exit), and replies to chat with plain text built from the message and the saved
project data; no model is behind it. Amretra sign-in is a separate service and is not run here.

Start:  python3 stubs/backend.py                 serves http://127.0.0.1:8000
        python3 stubs/backend.py --host 0.0.0.0 --port 8765
Seeded account: demo@demo-app.example / DEMO_PASSWORD ("Demo Builder").
Python 3.11 standard library only.
"""
import argparse
import hashlib
import hmac
import json
import re
import secrets
import threading
import uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

LOCK = threading.Lock()
DB = {k: {} for k in ("users", "tokens", "workspaces", "projects", "products", "stages", "chats")}
ACTIVITY = []  # dicts with project_id, newest last
MEMORY = {}  # project_id -> {"project": {...}, "product": {...}}

RELEASE_FILE = "zalveren-0.1.1-beta.apk"
RELEASE_BYTES = b"".join(hashlib.sha256(b"local-release-%d" % i).digest() for i in range(128))
STAGE_PLAN = [
    ("discovery", "Discovery", "Confirm the problem, the users and the goal."),
    ("screens", "Screens", "Outline the main screens and their states."),
    ("logic", "Logic", "Describe entities, rules and flows."),
]

class ApiError(Exception):
    """Answered as {"detail": args[1]} with HTTP status args[0]."""

def now():
    return datetime.now(timezone.utc).isoformat(timespec="milliseconds").replace("+00:00", "Z")

def new_id():
    return str(uuid.uuid4())

def hash_password(password, salt):
    return hashlib.pbkdf2_hmac("sha256", password.encode(), salt, 100_000).hex()

def field(body, key, default="", strip=True):
    value = body.get(key)
    if value is None:
        return default
    if not isinstance(value, str):
        raise ApiError(400, f"{key} must be a string")
    return value.strip() if strip else value

# ── Data helpers ────────────────────────────────────────────────────────────

def create_user(name, email, password):
    email = email.lower()
    if not name:
        raise ApiError(400, "Name is required")
    if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
        raise ApiError(400, "A valid email is required")
    if len(password) < 8:
        raise ApiError(400, "Password must be at least 8 characters")
    if any(u["email"] == email for u in DB["users"].values()):
        raise ApiError(409, "Email is already registered")
    salt = secrets.token_bytes(16)
    user = {"id": new_id(), "email": email, "full_name": name, "salt": salt,
            "pw_hash": hash_password(password, salt)}
    DB["users"][user["id"]] = user
    return user

def user_dto(user):
    return {"id": user["id"], "email": user["email"], "full_name": user["full_name"]}

def auth_response(user):
    token = secrets.token_urlsafe(32)
    DB["tokens"][token] = user["id"]
    return {"access_token": token, "user": user_dto(user)}

def workspaces_of(uid):
    return [w for w in DB["workspaces"].values() if w["user_id"] == uid]

def projects_of(uid):
    wids = {w["id"] for w in workspaces_of(uid)}
    return [p for p in DB["projects"].values() if p["workspace_id"] in wids]

def products_of(pid):
    return [p for p in DB["products"].values() if p["project_id"] == pid]

def stages_of(pid):
    return [s for s in DB["stages"].values() if s["project_id"] == pid]

def own_project(uid, pid):
    project = DB["projects"].get(pid)
    if not project or project not in projects_of(uid):
        raise ApiError(404, "Project not found")
    return project

def log_activity(project, kind, title, detail):
    ACTIVITY.append({"id": new_id(), "project_id": project["id"], "type": kind, "title": title,
                     "detail": detail, "created_at": now()})
    project["updated_at"] = now()

def create_project(workspace, name, description, product_type, domain):
    if len(name) < 2:
        raise ApiError(400, "Project name is required.")
    project = {"id": new_id(), "workspace_id": workspace["id"], "name": name,
               "description": description, "product_type": product_type or None,
               "domain": domain or None, "status": "active", "updated_at": now()}
    DB["projects"][project["id"]] = project
    refresh_memory(project)
    log_activity(project, "project", f"Project created: {name}", description or None)
    return project

def refresh_memory(project):
    products = products_of(project["id"])
    MEMORY[project["id"]] = {
        "project": {"name": project["name"], "description": project["description"],
                    "product_type": project["product_type"], "domain": project["domain"],
                    "products": [p["name"] for p in products], "updated_at": now()},
        "product": {p["name"]: {"product_type": p["product_type"], "platform": p["platform"],
                                "goal": p["goal"], "description": p["description"],
                                "stages": [s["stage_name"] for s in stages_of(project["id"])
                                           if s["product_id"] == p["id"]]} for p in products},
    }

def create_product(project, body):
    name = field(body, "name")
    if len(name) < 2:
        raise ApiError(400, "Product name is required.")
    goal, description = field(body, "goal"), field(body, "description")
    ts = now()
    product = {"id": new_id(), "project_id": project["id"], "name": name,
               "product_type": field(body, "product_type") or "web_app",
               "platform": field(body, "platform", None) or None, "goal": goal,
               "description": description, "workflow_status": "discovery", "updated_at": ts}
    DB["products"][product["id"]] = product
    for order, (key, stage_name, purpose) in enumerate(STAGE_PLAN, start=1):
        first = order == 1
        stage = {"id": new_id(), "project_id": project["id"], "product_id": product["id"],
                 "product_name": name, "stage_key": key, "stage_name": stage_name,
                 "stage_order": order, "purpose": purpose,
                 "status": "needs_review" if first else "queued",
                 "notes": (f"Goal: {goal}" if goal else None) if first else None, "issues": [],
                 "next_actions": [f"Review the {stage_name.lower()} notes for {name}"] if first else [],
                 "outputs": [], "approved": False, "updated_at": ts}
        DB["stages"][stage["id"]] = stage
    refresh_memory(project)
    log_activity(project, "product", f"Product created: {name}", goal or description or None)
    return product_dto(product)

def product_dto(p):
    return {k: p[k] for k in ("id", "project_id", "name", "product_type", "platform", "goal",
                              "description", "workflow_status", "updated_at")}

def stage_dto(s):
    return {k: v for k, v in s.items() if k != "project_id"}

def project_dto(p):
    stages = stages_of(p["id"])
    return {**{k: p[k] for k in ("id", "workspace_id", "name", "description", "product_type",
                                 "domain", "status", "updated_at")},
            "product_count": len(products_of(p["id"])), "stage_count": len(stages),
            "needs_review_count": sum(s["status"] == "needs_review" for s in stages)}

def work_item(kind, item_id, title, status, project, product, detail, updated_at, priority, actions):
    return {"id": item_id, "type": kind, "title": title, "status": status,
            "project_id": project["id"], "project_name": project["name"],
            "product_id": product["id"] if product else None,
            "product_name": product["name"] if product else None, "detail": detail,
            "updated_at": updated_at, "priority": priority, "action_count": actions}

def stage_item(stage, project, priority):
    product = DB["products"][stage["product_id"]]
    return work_item("stage", stage["id"], f"{product['name']}: {stage['stage_name']}",
                     stage["status"], project, product, stage["purpose"], stage["updated_at"],
                     priority, len(stage["next_actions"]))

def home(user):
    uid = user["id"]
    workspaces, projects = workspaces_of(uid), projects_of(uid)
    ws = [{"id": w["id"], "name": w["name"], "description": w["description"], "owner": w["owner"],
           "project_count": sum(p["workspace_id"] == w["id"] for p in projects), "current": i == 0}
          for i, w in enumerate(workspaces)]
    latest, review, missing = [], [], []
    product_count = 0
    for project in projects:
        stages = stages_of(project["id"])
        for product in products_of(project["id"]):
            product_count += 1
            waiting = sum(s["status"] == "needs_review" and s["product_id"] == product["id"]
                          for s in stages)
            latest.append(work_item("product", product["id"], product["name"],
                                    product["workflow_status"], project, product,
                                    product["goal"] or product["description"] or None,
                                    product["updated_at"], 0, waiting))
            missing.append(work_item(  # no call adds flows yet, so every product lacks them
                "flow", str(uuid.uuid5(uuid.NAMESPACE_URL, "missing-flows/" + product["id"])),
                f"User flows for {product['name']}", "missing", project, product,
                "No user flows are recorded for this product yet.", product["updated_at"], 1, 1))
        latest += [stage_item(s, project, 0) for s in stages]
        review += [stage_item(s, project, 1) for s in stages if s["status"] == "needs_review"]
    latest = sorted(latest, key=lambda i: i["updated_at"], reverse=True)[:10]
    chats = sorted((c for c in DB["chats"].values() if c["user_id"] == uid),
                   key=lambda c: c["updated_at"], reverse=True)[:10]
    return {
        "user": user_dto(user), "active_workspace": ws[0] if ws else None, "workspaces": ws,
        "projects": [project_dto(p) for p in projects], "latest_work": latest,
        "needs_review": review, "missing_flows": missing,
        "recent_chats": [{k: c[k] for k in ("id", "title", "mode", "scope", "project_id",
                                            "project_name", "updated_at")} for c in chats],
        "counts": {"workspaces": len(ws), "projects": len(projects), "products": product_count,
                   "latest_work": len(latest), "needs_review": len(review),
                   "missing_flows": len(missing)},
    }

def project_workspace(user, pid):
    project = own_project(user["id"], pid)
    products = [product_dto(p) for p in products_of(pid)]
    stages = [stage_dto(s) for s in sorted(stages_of(pid), key=lambda s: s["stage_order"])]
    activity = [{k: a[k] for k in ("id", "type", "title", "detail", "created_at")}
                for a in reversed(ACTIVITY) if a["project_id"] == pid]
    empty = ("features", "flows", "entities", "screens", "decisions", "diagnoses", "visuals")
    return {"project": project_dto(project), "products": products, "stages": stages,
            "memory": MEMORY[pid], **{k: [] for k in empty}, "activity": activity,
            "counts": {"products": len(products), "stages": len(stages), "activity": len(activity),
                       **{k: 0 for k in empty if k != "visuals"}}}

# ── Chat ────────────────────────────────────────────────────────────────────

def project_summary(project, message):
    products, stages = products_of(project["id"]), stages_of(project["id"])
    names = ", ".join(p["name"] for p in products)
    text = (f"{project['name']} has {len(products)} product(s)" + (f" ({names})" if names else "")
            + f" and {len(stages)} stage(s), "
            + f"{sum(s['status'] == 'needs_review' for s in stages)} waiting for review.")
    for p in products:
        if p["name"].lower() in message.lower():
            steps = ", ".join(f"{s['stage_name']} ({s['status']})" for s in
                              sorted(stages, key=lambda s: s["stage_order"]) if s["product_id"] == p["id"])
            text += f" {p['name']}: goal \"{p['goal'] or 'not set'}\"; stages {steps}."
    return text

def record_chat(uid, mode, project, message, reply):
    pid = project["id"] if project else None
    chat = next((c for c in DB["chats"].values()
                 if c["user_id"] == uid and c["mode"] == mode and c["project_id"] == pid), None)
    if chat is None:
        chat = {"id": new_id(), "user_id": uid, "title": message[:60], "mode": mode,
                "scope": "project" if project else "workspace", "project_id": pid,
                "project_name": project["name"] if project else None, "messages": []}
        DB["chats"][chat["id"]] = chat
    chat["messages"] += [{"role": "user", "content": message, "created_at": now()},
                         {"role": "assistant", "content": reply, "created_at": now()}]
    chat["updated_at"] = now()
    if project:
        log_activity(project, "chat", f"Chat: {message[:60]}", reply)
    return chat

def chat_message(body):
    message = field(body, "message")
    if not message:
        raise ApiError(400, "Message is required")
    return message

def chat(user, body):
    message = chat_message(body)
    pid, wid = field(body, "project_id", None), field(body, "workspace_id", None)
    project = own_project(user["id"], pid) if pid else None
    if project:
        summary = project_summary(project, message)
    else:
        workspaces = [w for w in workspaces_of(user["id"]) if not wid or w["id"] == wid]
        if wid and not workspaces:
            raise ApiError(404, "Workspace not found")
        projects = [p for p in projects_of(user["id"]) if p["workspace_id"] in {w["id"] for w in workspaces}]
        summary = (f"You have {len(projects)} project(s)"
                   + (": " + ", ".join(p["name"] for p in projects) if projects else "") + ".")
    reply = f"You asked: \"{message}\". {summary} (Local stand-in: answers come from saved data only.)"
    record_chat(user["id"], "chat", project, message, reply)
    return {"reply": reply}

def project_chat(user, pid, body):
    project = own_project(user["id"], pid)
    message = chat_message(body)
    reply = (f"You asked: \"{message}\". {project_summary(project, message)} "
             "(Local stand-in: answers come from saved data only.)")
    chat = record_chat(user["id"], "project", project, message, reply)
    return {"session_id": chat["id"], "assistant_message": reply, "clarification_message": None,
            "project_name": project["name"]}

def guest_chat(body):
    message = chat_message(body)
    chat = DB["chats"].get(field(body, "session_id", None) or "")
    if chat is None or chat["user_id"] is not None:  # unknown id: start a fresh session
        chat = {"id": new_id(), "user_id": None, "messages": []}
        DB["chats"][chat["id"]] = chat
    chat["messages"].append({"role": "user", "content": message, "created_at": now()})
    reply = (f"You asked: \"{message}\" ({len(message.split())} word(s)). This guest session holds "
             f"{len(chat['messages'])} message(s) from you and me. Sign in to save projects and "
             "products; guest chat has no project data.")
    chat["messages"].append({"role": "assistant", "content": reply, "created_at": now()})
    chat["updated_at"] = now()
    return {"session_id": chat["id"], "assistant_message": reply, "clarification_message": None,
            "project_name": None}

# ── Auth endpoints ──────────────────────────────────────────────────────────

def register(body):
    return auth_response(create_user(field(body, "name"), field(body, "email"),
                                     field(body, "password", strip=False)))

def login(body):
    email, password = field(body, "email").lower(), field(body, "password", strip=False)
    user = next((u for u in DB["users"].values() if u["email"] == email), None)
    if not user or not hmac.compare_digest(
            user["pw_hash"], hash_password(password, user["salt"])):
        raise ApiError(401, "Incorrect email or password")
    return auth_response(user)

def bootstrap(user):
    workspaces = workspaces_of(user["id"])
    if not workspaces:
        ws = {"id": new_id(), "user_id": user["id"], "name": f"{user['full_name']}'s Personal Projects",
              "description": "Personal workspace", "owner": "personal"}
        DB["workspaces"][ws["id"]] = ws
        workspaces = [ws]
    projects = projects_of(user["id"])
    project = projects[0] if projects else create_project(
        workspaces[0], "First Project", "Starter project for your first products.", "", "")
    return {"workspace_id": workspaces[0]["id"], "project_id": project["id"]}

def new_project(user, wid, body):
    workspace = next((w for w in workspaces_of(user["id"]) if w["id"] == wid), None)
    if workspace is None:
        raise ApiError(404, "Workspace not found")
    p = create_project(workspace, field(body, "name"), field(body, "description"),
                       field(body, "product_type"), field(body, "domain"))
    return {"id": p["id"], "workspace_id": p["workspace_id"], "name": p["name"]}

AMRETRA_PAGE = ("<!doctype html><html><head><meta charset=\"utf-8\"><title>Amretra sign-in</title>"
                "</head><body><h1>Amretra sign-in is not available here</h1><p>Amretra sign-in is a "
                "separate sign-in service. This local stand-in does not run it; use email and "
                "password (or the demo account) instead.</p></body></html>")

# (method, path pattern, needs user, handler(handler, user, body, *path args))
ROUTES = [
    ("POST", r"/api/auth/register", False, lambda h, u, b: register(b)),
    ("POST", r"/api/auth/login", False, lambda h, u, b: login(b)),
    ("GET", r"/api/auth/me", True, lambda h, u, b: user_dto(u)),
    ("POST", r"/api/auth/bootstrap", True, lambda h, u, b: bootstrap(u)),
    ("GET", r"/api/auth/amretra/start", False,
     lambda h, u, b: h.send(200, AMRETRA_PAGE.encode(), "text/html; charset=utf-8")),
    ("GET", r"/api/mobile/home", True, lambda h, u, b: home(u)),
    ("GET", r"/api/mobile/projects/([^/]+)/workspace", True, lambda h, u, b, pid: project_workspace(u, pid)),
    ("POST", r"/api/mobile/workspaces/([^/]+)/projects", True, lambda h, u, b, wid: new_project(u, wid, b)),
    ("POST", r"/api/mobile/projects/([^/]+)/products", True,
     lambda h, u, b, pid: create_product(own_project(u["id"], pid), b)),
    ("POST", r"/api/chat", True, lambda h, u, b: chat(u, b)),
    ("POST", r"/api/chat/guest", False, lambda h, u, b: guest_chat(b)),
    ("POST", r"/api/projects/([^/]+)/chat", True, lambda h, u, b, pid: project_chat(u, pid, b)),
    ("GET", r"/api/mobile/releases/latest", False, lambda h, u, b: {
        "version_code": 444, "version_name": "0.1.1-beta", "min_version_code": 443,
        "notes": "Beta 0.1.1 served by the local stand-in backend.",
        "url": f"http://{h.headers.get('Host') or '%s:%d' % h.server.server_address[:2]}"
               f"/api/mobile/releases/{RELEASE_FILE}",
        "sha256": hashlib.sha256(RELEASE_BYTES).hexdigest()}),
    ("GET", r"/api/mobile/releases/" + re.escape(RELEASE_FILE), False,
     lambda h, u, b: h.send(200, RELEASE_BYTES, "application/vnd.android.package-archive")),
]

class Handler(BaseHTTPRequestHandler):
    def send(self, status, data, content_type="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_method(self, method):
        path = self.path.split("?", 1)[0].rstrip("/") or "/"
        try:
            with LOCK:
                for route_method, pattern, needs_user, func in ROUTES:
                    match = re.fullmatch(pattern, path)
                    if match and route_method == method:
                        user = self.current_user() if needs_user else None
                        result = func(self, user, self.read_body() if method == "POST" else {},
                                      *match.groups())
                        if result is not None:
                            self.send(200, json.dumps(result).encode())
                        return
            raise ApiError(404, "Not Found")
        except ApiError as e:
            self.send(e.args[0], json.dumps({"detail": e.args[1]}).encode())
        except Exception as e:  # keep the server up and answer in the app's error shape
            self.send(500, json.dumps({"detail": f"Internal error: {e}"}).encode())

    def current_user(self):
        auth = self.headers.get("Authorization", "")
        if not auth.startswith("Bearer "):
            raise ApiError(401, "Not authenticated")
        user = DB["users"].get(DB["tokens"].get(auth[7:].strip(), ""))
        if user is None:
            raise ApiError(401, "Invalid or expired token")
        return user

    def read_body(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if not raw.strip():
            return {}
        try:
            body = json.loads(raw)
        except ValueError:
            body = None
        if not isinstance(body, dict):
            raise ApiError(400, "Request body must be a JSON object")
        return body

    def do_GET(self):
        self.handle_method("GET")

    def do_POST(self):
        self.handle_method("POST")

def main():
    parser = argparse.ArgumentParser(description="Local stand-in for the app's beta backend.")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8000)
    args = parser.parse_args()
    create_user("Demo Builder", "demo@demo-app.example", "DEMO_PASSWORD")
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print(f"Local stand-in backend on http://{args.host}:{args.port} (demo@demo-app.example)")
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass

if __name__ == "__main__":
    main()
